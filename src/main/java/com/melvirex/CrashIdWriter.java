/*
 * When run, writes the report string and a line separator to a file named lastCrashID under
 * ResponseHolder.storagePath. FileWriter is opened without append, so each run replaces the
 * earlier content and only the latest report is kept.
 */
package com.melvirex;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

final class CrashIdWriter implements Runnable {
	final String report;

	CrashIdWriter(String report) {
		this.report = report;
	}

	@Override
	public final void run() {
		File last = new File(ResponseHolder.storagePath + "/lastCrashID");
	  	if (!last.exists())
			try {
				last.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		BufferedWriter writer = null;
		try {
			writer = new BufferedWriter(new FileWriter(last));
			writer.write(report);
			writer.newLine();
			writer.flush();
			writer.close();			
		} catch (IOException e) {
			// A failed write prints its trace only in debug mode, and the finally block still
			// closes the writer.
			if(PushConfig.debug) e.printStackTrace();
		} finally {
			if (writer != null)
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
		}
	}
}
