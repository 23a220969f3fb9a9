package com.prisario.music.model.lrc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The lines of a .lrc file with their times in ms, sorted by time. A line may carry several time
 * tags; [offset:ms] moves every line that many ms earlier.
 */
public final class LyricData {
	private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d{1,3}))?\\]");
	private static final Pattern OFFSET_TAG = Pattern.compile("\\[offset:\\s*([+-]?\\d+)\\s*\\]");
	private final ArrayList<Line> lines = new ArrayList<Line>();

	public LyricData(String text) {
		long offset = 0;
		for (String row : text.replace("\uFEFF", "").split("\r?\n|\r")) {
			Matcher offsetMatcher = OFFSET_TAG.matcher(row.trim());
			if (offsetMatcher.matches()) {
				offset = Long.parseLong(offsetMatcher.group(1));
				continue;
			}
			// The text follows the last of the time tags at the start of the row.
			ArrayList<Long> times = new ArrayList<Long>();
			Matcher matcher = TIME_TAG.matcher(row);
			int end = 0;
			while (matcher.find() && matcher.start() == end) {
				String fraction = matcher.group(3) == null ? "0" : matcher.group(3);
				long ms = Long.parseLong(fraction) * (fraction.length() == 1 ? 100 : fraction.length() == 2 ? 10 : 1);
				times.add((Long.parseLong(matcher.group(1)) * 60 + Long.parseLong(matcher.group(2))) * 1000 + ms);
				end = matcher.end();
			}
			String lyric = row.substring(end).trim();
			for (Long time : times) {
				lines.add(new Line(time, lyric));
			}
		}
		for (Line line : lines) {
			line.time -= offset;
		}
		Collections.sort(lines);
	}

	public int size() {
		return lines.size();
	}

	public long getTime(int index) {
		return lines.get(index).time;
	}

	public String getText(int index) {
		return lines.get(index).text;
	}

	/** The index of the line shown at time (the last one started), -1 before the first. */
	public int getLineIndex(long time) {
		int index = -1;
		while (index + 1 < lines.size() && lines.get(index + 1).time <= time) {
			index++;
		}
		return index;
	}

	private static final class Line implements Comparable<Line> {
		long time;
		final String text;

		Line(long time, String text) {
			this.time = time;
			this.text = text;
		}

		@Override
		public int compareTo(Line other) {
			return time < other.time ? -1 : (time == other.time ? 0 : 1);
		}
	}
}
