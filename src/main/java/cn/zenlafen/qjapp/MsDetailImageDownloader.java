package cn.zenlafen.qjapp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Caches the image at activity.picUrl in the app's imgs directory and stores the local path in
 * shareImagePath. The field is left untouched if anything fails.
 */
class MsDetailImageDownloader implements Runnable
{

	final MsDetailActivity activity;

	MsDetailImageDownloader(MsDetailActivity msdetailactivity)
	{
		activity = msdetailactivity;
	}

	public void run()
	{
		try
		{
			File dir = new File("/data/data/cn.zenlafen.qjapp/imgs");
			if (!dir.exists())
				dir.mkdirs();
			// The extension is whatever follows the last dot. Anything longer than 6 chars is
			// replaced by ".png"; for example, ".jpg?w=100" has 10 chars. A URL with no dot gets
			// no extension.
			int point = activity.picUrl.lastIndexOf(".");
			String end = "";
			if (point != -1)
				end = activity.picUrl.substring(point);
			if (end.length() > 6)
				end = ".png";
			// The name is the md5 of the URL, so the same URL always maps to the same file, which
			// is then reused without a download.
			File file = new File(dir, MsDetailActivity.md5(activity.picUrl.getBytes()) + end);
			if (file.exists())
				activity.shareImagePath = file.getAbsolutePath();
			else
			{
				FileOutputStream fos = new FileOutputStream(file);
				try
				{
					URL url = new URL(activity.picUrl);
					HttpURLConnection con = (HttpURLConnection) url.openConnection();
					// Only the connect step is bounded, at 3500 ms. Reads use the default timeout.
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
						activity.shareImagePath = file.getAbsolutePath();
					}
					else
					{
						// A failed download leaves no file, so the next run downloads it again.
						fos.close();
						file.delete();
					}
				}
				catch (Exception e)
				{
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
