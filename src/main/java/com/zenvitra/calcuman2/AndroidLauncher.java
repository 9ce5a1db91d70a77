/*
 * Hosts the libGDX game inside an Android activity and carries out the platform work the game asks
 * for through IActivityRequestHandler. The game calls showToats, moveToRating or showAds from its
 * own thread, and each call only posts a message code to a Handler. Handlers built in field
 * initializers bind to the thread that constructs the activity, normally the main thread, so
 * dialogs, toasts and background tasks start there. The full-version flag is read from
 * SharedPreferences in onCreate, updated by the billing callbacks, and checked when message 11
 * arrives.
 */
package com.zenvitra.calcuman2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.zenvitra.calcuman2.AsyncTaskFiles.AddToScore;
import com.zenvitra.calcuman2.AsyncTaskFiles.CountInc;
import com.zenvitra.calcuman2.ParseXml.ParsingXmlFromWeb;
import com.zenvitra.calcuman2.Setup.Setup;

import billing.BillingProcessor;
import unnamed.CustomizedExceptionHandler;

public class AndroidLauncher extends AndroidApplication implements IActivityRequestHandler, BillingProcessor.IBillingHandler {

	private final int SHOW_ADS = 1;
	private final int HIDE_ADS = 0;
	private boolean is_full_packet;
	/**
	 * Passed with LICENSE_KEY to the BillingProcessor constructor in onCreate.
	 */
	final String MERCHANT_ID = "YOUR_MERCHANT_ID";
	final String LICENSE_KEY = "YOUR_LICENSE_KEY";
	/**
	 * Used both as the product id sent to bp.purchase and as the SharedPreferences key of the
	 * full-version flag.
	 */
	private final String ID_FULL_PACKET = "fullcontent1201";
	/**
	 * Static, so a parser made by message 12 outlives this activity instance.
	 */
	static ParsingXmlFromWeb parsingXmlFromWeb;
	public static final String APP_ID = "CALCUMAN 2";
	boolean isBilling;
	BillingProcessor bp;
	Context context;

	// Ads are not shown; show/hide messages are ignored.
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	/**
	 * Dispatches game request codes: 1–3 and 5–10 show fixed toasts, 4 opens the name dialog, 11
	 * runs the purchase flow, 12 creates the XML parser, and 13 starts a score upload. Unknown
	 * codes are ignored.
	 */
	protected Handler toastText = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case 9:
					Toast.makeText(context, "Только для профи. Задания на время.", Toast.LENGTH_SHORT).show();
					break;

				case 8:
					Toast.makeText(context, "Время не идёт, очки не фиксируются. Тренировка.", Toast.LENGTH_SHORT).show();
					break;

				case 7:
					Toast.makeText(context, "Выбивахи: найди выбитое из задания число!", Toast.LENGTH_SHORT).show();
					break;

				case 6:
					Toast.makeText(context, "Обычный режим на время. Числа настраиваются.", Toast.LENGTH_SHORT).show();
					break;

				case 5:
					Toast.makeText(context, "Эта опция не поддерживается в демо-версии.", Toast.LENGTH_LONG).show();
					break;

				case 4:
					showInputName();
					break;

				case 3:
					Toast.makeText(context, "Если у вас меньше -1000 очков, общее игровое время снижается.", Toast.LENGTH_LONG).show();
					break;

				case 2:
					Toast.makeText(context, "Регистрация результата невозможна в пробной версии.", Toast.LENGTH_LONG).show();
					break;

				case 1:
					Toast.makeText(context, "У Вас недостаточно игровых очков для покупки дополнительного времени", Toast.LENGTH_LONG).show();
					break;

				case 10:
					Toast.makeText(context, "Изменения вступят в силу после перезапуска программы.", Toast.LENGTH_SHORT).show();
					break;

				case 11:
					// Buyers get a thank-you toast, and the purchase dialog opens only while
					// billing is marked available.
					if (is_full_packet) {
						showToast("Спасибо за поддержку проекта!");
					} else if (isBilling) {
						AlertDialog.Builder builder = new AlertDialog.Builder(AndroidLauncher.this.context);
						builder.setTitle("Полная версия");
						builder.setMessage("Нажимая ПРОДОЛЖИТЬ вы подтверждаете, что совершаете пожертвование на развитие проекта, распоряжаетесь средствами, распоряжаться которыми у вас есть право. Подтверждаете свою дееспособность и несёте ответственность за совершённый платеж");
						builder.setPositiveButton("ПРОДОЛЖИТЬ", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Starts the purchase only after the user confirms the donation
								// terms in this dialog.
								bp.purchase(AndroidLauncher.this, ID_FULL_PACKET);
							}
						});
						builder.setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
						builder.show();
					} else {
						showToast("Для совершения операции Вам нужно обновить Google Play");
					}
					break;

				case 12:
					parsingXmlFromWeb = new ParsingXmlFromWeb();
					break;

				case 13:
					// Clearing the flag after starting AddToScore means repeated 13 messages start
					// one upload until Setup sets the flag again.
					if (Setup.isAddToScoreXML()) {
						new AddToScore().execute();
						Setup.setAddToScoreXML(false);
					}
					break;
			}
		}
	};

	private void showToast(String message) {
		Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * Only code 1 is handled: a dialog asking the user to rate the app.
	 */
	protected Handler moveToRating = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case 1:
					android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(AndroidLauncher.this.context);
					builder.setTitle("Большая к Вам просьба");
					builder.setMessage("Пожалуйста, поддержите разработчика и оцените приложение!");
					builder.setPositiveButton("ОЦЕНИТЬ", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.zenvitra.calcuman2"));
							startActivity(browse);
							// The counter goes up only when the user opens the store page, not
							// when they press ПОЗЖЕ.
							Setup.setRatingApp(Setup.getRatingApp() + 1);
							Setup.savePrefs();
						}
					});
					builder.setNegativeButton("ПОЗЖЕ", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					builder.show();
					break;
			}
		}
	};

	public AndroidLauncher() {
	}

	/**
	 * Always reads the ID_FULL_PACKET flag, defaulting to false, whatever key is passed. For that
	 * key, it writes the value back through saveToPrefs, so the "purchased" mirror matches.
	 * Example: with no stored flag it returns false and stores false under both keys.
	 */
	private boolean loadFromPrefs(String key) {
		SharedPreferences prefs = getSharedPreferences(APP_ID, Context.MODE_PRIVATE);
		boolean value = prefs.getBoolean(ID_FULL_PACKET, false);
		if (key.equals(ID_FULL_PACKET)) {
			saveToPrefs(ID_FULL_PACKET, value);
		}
		return value;
	}

	/**
	 * Writes the flag synchronously with commit. For the full-version key it also copies the value
	 * to "purchased" in the same preferences file.
	 */
	private void saveToPrefs(String key, boolean value) {
		SharedPreferences prefs = getSharedPreferences(APP_ID, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();

		if (key.equals(ID_FULL_PACKET)) {
			editor.putBoolean("purchased", value);
			editor.commit();
		}
	}

	@Override
	public void moveToRating(int what) {
		// Posting to the Handler moves the dialog work from the game thread to the Handler's
		// thread.
		moveToRating.sendEmptyMessage(what);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Installed before super.onCreate, so exceptions thrown during the rest of start-up reach
		// this handler.
		Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler("/storage/emulated/0/"));
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		context = AndroidLauncher.this;
		config.useAccelerometer = false;
		config.useCompass = false;
		config.useGyroscope = false;
		config.useRotationVectorSensor = false;
		config.useImmersiveMode = false;
		// The stored flag is loaded before billing is created, so message 11 can see a previous
		// purchase at once.
		is_full_packet = loadFromPrefs(ID_FULL_PACKET);
		bp = new BillingProcessor(this, LICENSE_KEY, MERCHANT_ID, this);
		isBilling = true;

		RelativeLayout layout = new RelativeLayout(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The game gets this activity as its IActivityRequestHandler, which closes the loop
		// between game requests and the Handlers above.
		View gameView = initializeForView(new Calcuman2(this), config);
		layout.addView(gameView);
		// Started before setContentView, running asynchronously alongside layout set-up.
		new CountInc().execute();
		setContentView(layout);
	}

	public void onBillingError(int errorCode, @Nullable Throwable error) {
		showToast("Ошибка покупки: " + errorCode);
	}

	public void onBillingInitialized() {
	}

	/**
	 * Marks the full version as owned and persists it. The in-memory flag changes now, and the
	 * toast asks the user to restart.
	 */
	public void onPurchaseHistoryRestored() {
		is_full_packet = true;
		saveToPrefs(ID_FULL_PACKET, true);
		showToast("Доступ восстановлен, перезапустите приложение.");
	}

	@Override
	public void showAds(boolean show) {
		// The message code depends on show, but the receiving Handler ignores every message.
		handler.sendEmptyMessage(show ? SHOW_ADS : HIDE_ADS);
	}

	/**
	 * Needs context from onCreate, and runs on the Handler's thread through message 4.
	 */
	public void showInputName() {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
		builder.setTitle("Рейтинг");
		builder.setMessage("Ура! Поздравляем! Ты попал в десятку лучших игроков мира! Введи имя, под которым о тебе узнают все:");

		final EditText input = new EditText(this);
		input.setPadding(10, 10, 10, 10);
		input.setText("");
		input.setSingleLine(true);
		builder.setView(input);

		builder.setPositiveButton("ОК", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only OK stores the typed text; cancel leaves the player name unchanged. An empty
				// entry is stored as "".
				Setup.setNamePlayer(input.getText().toString());
			}
		});
		builder.setNegativeButton("ОТМЕНА", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.show();
	}

	@Override
	public void showToats(int what) {
		// Only posts the code; each code's meaning lives in the toastText switch.
		toastText.sendEmptyMessage(what);
	}
}
