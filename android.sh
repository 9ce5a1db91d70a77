#!/usr/bin/env bash
# Run by the build (generate-sources): puts the classes of the AARs that Maven copied to
# target/aars onto the class paths, makes R and the resource APK with aapt, tells Robolectric
# where the app is, and makes the certificate of the score server stand-in.
set -e
cd "$(dirname "$0")"
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/aar-res
res=() packages=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dest=$T/classes
  case "$name" in androidx.test*) dest=$T/test-classes ;; esac
  dir=$T/aar-res/$name
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d $dest; fi
  for jar in "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d $dest; fi
  done
  if [ "$dest" = $T/classes ]; then
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors ${extra:+--extra-packages $extra} \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.zenvitra.calcuman2
PROPS
# The score server stand-in answers as scores.example with a self-signed certificate, which the
# JVMs of the start and the tests trust.
if [ ! -f $T/scores-trust.p12 ]; then
  keytool -genkeypair -keystore $T/scores.p12 -storetype PKCS12 -storepass calcuman2 -alias scores \
    -keyalg RSA -keysize 2048 -validity 3650 -dname CN=scores.example -ext SAN=dns:scores.example
  keytool -exportcert -keystore $T/scores.p12 -storepass calcuman2 -alias scores -file $T/scores.cer
  keytool -importcert -noprompt -keystore $T/scores-trust.p12 -storetype PKCS12 -storepass calcuman2 \
    -alias scores -file $T/scores.cer
fi
