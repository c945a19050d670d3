// STAND-IN: replaces the RomeFeeder library's Feeder, which no registry serves. It holds only what
// recession_kid5_5 calls, and reads the feeds for real with ROME.

package net.obxlabs.romefeeder;

import com.sun.syndication.feed.synd.SyndEntry;
import com.sun.syndication.io.SyndFeedInput;
import com.sun.syndication.io.XmlReader;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class Feeder {

	String url; // LAST FEED LOADED
	long updateInterval;
	List<SyndEntry> entries = new ArrayList<SyndEntry>();
	int index;

	public void setUpdateInterval(long updateInterval) {
		this.updateInterval = updateInterval;
	}

	// Reloads the last loaded feed every updateInterval ms; until a feed is loaded there is
	// nothing to reload.
	public void startUpdate() {
		Thread update = new Thread() {
			public void run() {
				while (true) {
					try {
						Thread.sleep(updateInterval);
					}
					catch (InterruptedException e) {
						return;
					}
					if (url != null) {
						load(url);
					}
				}
			}
		};
		update.setDaemon(true);
		update.start();
	}

	// Fetches and parses the feed. A feed that can't be had prints its error and leaves the
	// entries as they were.
	@SuppressWarnings("unchecked")
	public void load(String url) {
		this.url = url;
		try {
			List<SyndEntry> loaded = new SyndFeedInput().build(new XmlReader(new URL(url))).getEntries();
			synchronized (this) {
				entries = loaded;
				index = 0;
			}
		}
		catch (Exception e) {
			System.err.println("Feeder: " + url + ": " + e);
		}
	}

	public synchronized boolean hasNext() {
		return index < entries.size();
	}

	public synchronized SyndEntry next() {
		return entries.get(index++);
	}

	public synchronized void reset() {
		index = 0;
	}
}
