/*
 * Blocking HTTP helpers that exchange JSON. fetchJson issues a GET, postJson sends a JSON body by
 * POST, and both buffer the reply bytes before parsing them into a JSONObject. Every exception
 * (bad URL, timeout, I/O error, unparseable reply) is printed and turned into a null return, so
 * callers test for null instead of catching. postJson decodes its reply through readStream as
 * UTF-8. All calls block on network I/O and must run off the main thread.
 */
package cn.zenlafen.qjapp.utils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class HttpUtil {
	
	/**
	* @Title: readStream 
	* @Description: 读取输入流
	* @param is
	* @return StringBuilder
	 */
	public static StringBuilder readStream(InputStream is){
		StringBuilder sb = new StringBuilder(); 
		byte[] buffer = new byte[1024];
		int len = 0; 
		// The chunks are joined before decoding, so a character split between two chunks stays whole.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			while ((len = is.read(buffer)) > 0) {  
				bytes.write(buffer, 0, len); 
			}
			sb.append(new String(bytes.toByteArray(), "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		} 
		// If reading fails partway, nothing was appended yet, so the builder comes back empty.
		return sb; 
	}
	
	/**
	* @Title: fetchJson 
	* @Description: 以get方法获取json数据
	* @param url
	* @return JSONObject
	 */
	public static JSONObject fetchJson(String url){
		JSONObject json;
		try {
			URL url2 = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) url2.openConnection();
			// Only the connect phase is limited to 5 seconds.
			conn.setConnectTimeout(5000);		
			conn.setRequestMethod("GET"); 
			conn.setDoInput(true);
			
			int code = conn.getResponseCode();
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			// Only a 200 reply has its body read; any other status skips the body.
			if(code == 200){
				InputStream is = conn.getInputStream();
				while((len = is.read(buffer)) != -1){
					baos.write(buffer, 0, len);
				}
			}
			json = new JSONObject(new String(baos.toByteArray()));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return json;
	}
	
	/**
	* @Title: postJson 
	* @Description: 以post方法提交json并获取json数据
	* @param url
	* @param requestData
	* @return JSONObject
	 */
	public static JSONObject postJson(String url,JSONObject requestData){
		
		DataOutputStream dos;
		JSONObject json;
		
		try {
			URL url2 = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) url2.openConnection();
			conn.setConnectTimeout(8000);
			conn.setRequestMethod("POST"); 
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			
			// The body is written after connecting; the encoding below matches the charset named
			// in Content-Type.
			conn.connect();
			dos = new DataOutputStream(conn.getOutputStream());
			dos.write(requestData.toString().getBytes("utf-8"));
			dos.flush();
			// Closing the output ends the request body; getInputStream then waits for the response
			// and throws for an error status, which ends in a null return.
			dos.close();
			InputStream input = conn.getInputStream();
			json = new JSONObject(readStream(input).toString());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return json;
	}
}
