/*
 * Parses an HTML directory listing into VideoDay entries, one per day-folder link. init returns a
 * lazily created shared instance. parserDayXml first strips HTML fragments an XML pull parser
 * cannot read, then walks the tags and collects matching links until the first closing table tag.
 */
package com.ixtatra.android.smartmgr.util;

import com.ixtatra.android.smartmgr.entity.VideoDay;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlPull {
	private static XmlPull xml = null;

	public XmlPull() {
	}

	public static XmlPull init() {
		if (xml == null) {
			xml = new XmlPull();
		}
		return xml;
	}

	/**
	 * 解析日期xml
	 * path=/sd
	 * @param datas
	 *            xml数据
	 * @param baseurl
	 *            链接前缀
	 * @return VideoDay集合
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public List<VideoDay> parserDayXml(String datas,String baseurl) throws IOException,
			XmlPullParserException {
		// <br> and <hr> have no closing tag and &nbsp; is not a predefined XML entity, so leaving
		// them in would make the pull parser fail.
		String[] removes = { "<br>", "</br>", "<hr>", "</hr>", "&nbsp;",
				"<pre>", "</pre>" };
		for (final String removeStr : removes) {
			datas = StringUtils.remove(datas, removeStr);
		}
		List<VideoDay> daylist = new ArrayList<VideoDay>();
		ByteArrayInputStream is = new ByteArrayInputStream(
				datas.getBytes("UTF-8"));
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(is, "UTF-8");
		int event = parser.getEventType();
		boolean isdone = false;
		while (event != XmlPullParser.END_DOCUMENT && !isdone) {
			switch (event) {
			case XmlPullParser.START_TAG:
				if (parser.getName().equalsIgnoreCase("a")) {
					String href = parser.getAttributeValue(null, "href");
					if (StringUtils.isNotBlank(href)
							&& StringUtils.startsWithIgnoreCase(href, "/sd")) {
						// nextText reads the link text and moves to the end tag. Only the first
						// eight characters are kept: "12345678/" becomes "12345678" and is
						// accepted, while a shorter or non-digit text is skipped.
						String day = parser.nextText();
						day = StringUtils.substring(day, 0, 8);
						if (isSixNum(day)) {
							VideoDay videoDay = new VideoDay(day, baseurl + href);
							daylist.add(videoDay);
						}
					}
				}
				break;
			case XmlPullParser.END_TAG:
				// Parsing stops at the first </table>, so links after the listing table are never
				// read.
				if (parser.getName().equalsIgnoreCase("table")) {
					isdone = true;
				}
				break;
			}
			event = parser.next();
		}
		is.close();
		return daylist;
	}

	/**
	 * True only when s is exactly eight digits.
	 */
	private boolean isSixNum(String s) {
		Pattern pattern = Pattern.compile("^\\d{8}$");
		Matcher matcher = pattern.matcher(s);
		boolean b = matcher.matches();
		return b;
	}
}
