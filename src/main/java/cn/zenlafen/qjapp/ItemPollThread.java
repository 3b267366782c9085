/*
 * Runs one background thread, shared through a static instance, that reloads the current URL into
 * the player whenever pending is cleared. Callers set the URL, then call setPending(false); the
 * loop stops any playing video, loads the URL and posts message 0 to ItemActivity.itemHandler, and
 * otherwise checks again every 50 ms. close() interrupts the thread and drops the instance.
 */
package cn.zenlafen.qjapp;

import cn.zenlafen.qjapp.utils.VideoPlayer;

/**
 * 轮询
 */
public class ItemPollThread extends Thread{
	/**
	 * 实例
	 */
	private static ItemPollThread instance;
	
	/**
	 * 视频加载器
	 */
	VideoPlayer loader;
	
	/**
	 * 视频地址
	 */
	String url;
	
	/**
	 * 为 false 时进行下一次加载
	 */
	volatile boolean pending = true;
	
	/**
	 * 构造函数
	 * @param loader 视频加载器
	 */
	public ItemPollThread(VideoPlayer loader){
		this.loader = loader;
	}
	/**
	 * 获取轮询对象
	 * @param loader 视频加载器
	 * @return 轮询对象
	 */
	public static ItemPollThread getInstance(VideoPlayer loader){
		// Later calls return the existing thread and ignore their loader argument.
		if(instance == null){
			instance = new ItemPollThread(loader);
			instance.start();
		}
		return instance;
	}
	/**
	 * 销毁实例
	 */
	public static void close(){
		if(instance != null){
			instance.interrupt();
		}
		instance = null;
	}
	/**
	 * 设置URL
	 * @param url
	 */
	public void setUrl(String url){
		this.url = url;
	}
	/**
	 * 设置等待状态，false 时触发下一次加载
	 * @param finish
	 */
	public void setPending(boolean finish){
		this.pending = finish;
	}
	
	/**
	 * 轮询实现
	 */
	@Override
	public void run() {
		super.run();
		while(!isInterrupted()){
			if(!pending && loader.player != null){
				// Set back before loading, so one setPending(false) yields a single reload.
				pending = true;
				try{
					if(loader.isPlaying()){
						loader.stop();
					}
				}catch(Exception e){
					
				}
				loader.loadVideo(url);
				ItemActivity.itemHandler.sendEmptyMessage(0);
			}else{
				try{
					Thread.sleep(50);
				}catch(InterruptedException e){
					return;
				}
			}
		}
	}
}
