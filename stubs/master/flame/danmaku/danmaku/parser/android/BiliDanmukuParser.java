// Stand-in for the danmaku library's Bilibili XML parser (BiliDanmukuParser): each <d p="time,type,size,color,...">
// text</d> becomes one item (time in seconds, color as RGB); an empty <i></i> document gives no items.
package master.flame.danmaku.danmaku.parser.android;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

import android.util.Xml;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class BiliDanmukuParser extends BaseDanmakuParser {
	public BiliDanmukuParser() {
	}

	@Override
	protected IDanmakus parse() {
		Danmakus items = new Danmakus();
		if (mDataSource == null || mDataSource.data() == null) {
			return items;
		}
		try {
			XmlPullParser xml = Xml.newPullParser();
			xml.setInput(new StringReader(String.valueOf(mDataSource.data())));
			for (int ev = xml.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = xml.next()) {
				if (ev != XmlPullParser.START_TAG || !"d".equals(xml.getName())) {
					continue;
				}
				String[] p = String.valueOf(xml.getAttributeValue(null, "p")).split(",");
				String text = xml.nextText();
				if (p.length < 4) {
					continue;
				}
				BaseDanmaku item = new BaseDanmaku(Integer.parseInt(p[1].trim()));
				item.time = (long) (Float.parseFloat(p[0].trim()) * 1000);
				// Size is taken as written and no duration is set, unlike the library, which
				// scales size by the displayer's density.
				item.textSize = Float.parseFloat(p[2].trim());
				item.textColor = (int) (0xFF000000L | Long.parseLong(p[3].trim()));
				item.text = text;
				items.addItem(item);
			}
		} catch (Exception e) {
			// A broken document gives the items read so far.
			e.printStackTrace();
		}
		return items;
	}
}
