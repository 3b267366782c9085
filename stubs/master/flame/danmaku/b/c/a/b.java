// Stand-in for the danmaku library's Bilibili XML parser (obfuscated name b.c.a.b): each <d p="time,type,size,color,...">
// text</d> becomes one item (time in seconds, color as RGB); an empty <i></i> document gives no items.
package master.flame.danmaku.b.c.a;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

import android.util.Xml;

import master.flame.danmaku.b.b.a.i;
import master.flame.danmaku.b.b.c;
import master.flame.danmaku.b.b.l;
import master.flame.danmaku.b.c.a_2;

public class b extends a_2 {
	public b() {
	}

	@Override
	protected l b() {
		i items = new i();
		if (dataSource == null || dataSource.getText() == null) {
			return items;
		}
		try {
			XmlPullParser xml = Xml.newPullParser();
			xml.setInput(new StringReader(dataSource.getText()));
			for (int ev = xml.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = xml.next()) {
				if (ev != XmlPullParser.START_TAG || !"d".equals(xml.getName())) {
					continue;
				}
				String[] p = String.valueOf(xml.getAttributeValue(null, "p")).split(",");
				String text = xml.nextText();
				if (p.length < 4) {
					continue;
				}
				c item = new c(Integer.parseInt(p[1].trim()));
				item.a = (long) (Float.parseFloat(p[0].trim()) * 1000);
				item.i = Float.parseFloat(p[2].trim());
				item.d = (int) (0xFF000000L | Long.parseLong(p[3].trim()));
				item.b_3 = text;
				items.add(item);
			}
		} catch (Exception e) {
			// A broken document gives the items read so far.
			e.printStackTrace();
		}
		return items;
	}
}
