package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Writes the stack trace of an uncaught exception to a file in the given folder, then hands the
 * exception on to the handler that was the default before this one.
 */
public class CustomizedExceptionHandler implements Thread.UncaughtExceptionHandler {
	private final Thread.UncaughtExceptionHandler defaultHandler;
	private final String folder;

	public CustomizedExceptionHandler(String folder) {
		this.folder = folder;
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		File file = new File(folder, "crash-" + System.currentTimeMillis() + ".txt");
		try (PrintWriter writer = new PrintWriter(new FileWriter(file))) {
			throwable.printStackTrace(writer);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (defaultHandler != null) defaultHandler.uncaughtException(thread, throwable);
	}
}
