/*
 * Opens an HTTP connection, so it has to run off the main thread. The cache file name is the md5
 * of the URL bytes plus the URL's last extension, so an image already cached is not downloaded
 * again.
 */
package cn.zenlafen.qjapp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/*
 * 下载消息的图片
 * Caches the news image at picUrl in the app's imgs directory and stores the local path in
 * shareImagePath. The field stays unchanged on any failure.
 */
class NewsImageDownloader implements Runnable
{

	final NewsActivity activity;

	NewsImageDownloader(NewsActivity newsactivity)
	{
		activity = newsactivity;
	}

	public void run()
	{
		try
		{
			File dir = new File("/data/data/cn.zenlafen.qjapp/imgs");
			if (!dir.exists())
				dir.mkdirs();
			int point = activity.picUrl.lastIndexOf(".");
			String end = "";
			if (point != -1)
				end = activity.picUrl.substring(point);
			// Example: .../photo.jpg keeps .jpg, while a tail after the last dot such as
			// .com/img?id=12 is longer than 6 and becomes .png; a URL without any dot keeps an
			// empty ending.
			if (end.length() > 6)
				end = ".png";
			File file = new File(dir, NewsActivity.md5(activity.picUrl.getBytes()) + end);
			// An existing file counts as a finished download, which holds because both failure
			// paths below delete the file.
			if (file.exists())
				activity.shareImagePath = file.getAbsolutePath();
			else
			{
				FileOutputStream fos = new FileOutputStream(file);
				try
				{
					URL url = new URL(activity.picUrl);
					HttpURLConnection con = (HttpURLConnection) url.openConnection();
					// The 3500 ms limit applies to connecting only, not to reading the body.
					con.setConnectTimeout(3500);
					con.setRequestMethod("GET");
					if (con.getResponseCode() == HttpURLConnection.HTTP_OK)
					{
						InputStream inStream = con.getInputStream();
						byte buffer[] = new byte[1024];
						int len = 0;
						while ((len = inStream.read(buffer)) != -1) 
						{
							fos.write(buffer, 0, len);
						}
						fos.close();
						inStream.close();
						// The path is stored only after both streams are closed, so it points to a
						// fully written file.
						activity.shareImagePath = file.getAbsolutePath();
					}
					else
					{
						// 下载失败时删除空文件，以免下次被当作已下载的图片
						fos.close();
						file.delete();
					}
				}
				catch (Exception e)
				{
					// 连接或读取中途失败时同样删除不完整的文件
					fos.close();
					file.delete();
					throw e;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
