/*
 * Loads images and XML files from a packed asset into two static maps and answers lookups from
 * them; it also has two separate readers for a remote image and a text asset. getFromAssets reads
 * the whole asset, passes the bytes through BytesUtil.fmEncryption, and reads the result as a zip
 * stream. Each image entry is stored as a decoded Bitmap and each XML entry as raw bytes, keyed by
 * entry name. The two lookup methods trigger that load when their map is null or empty.
 */
package com.cyvalio.sdk.basecommon.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class AssetsUtils {

	//资源图
	public static Map<String,Bitmap> picBitmap;
	/**
	 * Keys are full zip entry names (ZipEntry.toString returns the name), so lookups must pass the
	 * path inside the archive.
	 */
	public static Map<String,ByteArrayOutputStream> xmlMap;
	/**
	 * 获取bitmap
	 * @param ctx
	 * @param fileName  资源文件名
	 * @return 对应的bitmap, 不存在时为null
	 */
	public static Bitmap getBitmapFromAssets(Context ctx ,String  fileName){

		// If the archive yields no images, the map stays empty and every call reloads and re-reads
		// the whole asset.
		if(picBitmap == null||picBitmap.size()==0){
			//循环遍历
			getFromAssets(ctx,"mqwext/mqwg.bin");
		}
		if(picBitmap != null&&picBitmap.containsKey(fileName)){
			return picBitmap.get(fileName);
		}
		return null;
	}

	/**
	 * 加载assets资源
	 */
	public static String getFromAssets(Context ctx, String aName) {

		List<Bitmap> bitmaps = new ArrayList<>();
		// Both maps are replaced before reading, so a reload drops earlier entries, and a failure
		// partway through leaves only the entries read before it.
		picBitmap = new HashMap<String,Bitmap>();
		xmlMap = new HashMap<String,ByteArrayOutputStream>();
		InputStream in = null;
		ZipInputStream zin = null;
		try {
			in = ctx.getAssets().open(aName);
			ByteArrayOutputStream readByte = new ByteArrayOutputStream();
			int len=-1;
			byte[] buffer = new byte[100];
			// The loop stops when read returns 0 or -1.
			while((len=in.read(buffer, 0, buffer.length))>0){
				readByte.write(buffer, 0, len);
			}
			byte[] dstBt = BytesUtil.fmEncryption(readByte.toByteArray());
			ByteArrayInputStream inputStream = new ByteArrayInputStream(dstBt);
			zin = new ZipInputStream(inputStream);
			ZipEntry entry = zin.getNextEntry();
			while (entry != null) {
				if (!entry.isDirectory()) {
				      // contains is used rather than endsWith, so the extension may appear
				      // anywhere in the entry name.
				      if(entry.getName().contains(".jpg")||entry.getName().contains(".png")){
				    	  // decodeStream reads only the current entry; it returns null for data it
				    	  // cannot decode, and that null is still stored.
				    	  Bitmap bt = BitmapFactory.decodeStream(zin);
				    	  bitmaps.add(bt);
				    	  // Only the first image entry with a given name is kept.
				    	  if(!picBitmap.containsKey(entry.toString())){
				    		  picBitmap.put(entry.toString(),bt);
				    	  }
				      }
				      if(entry.getName().contains(".xml")){
				    	  ByteArrayOutputStream output = new ByteArrayOutputStream();;
				    	  byte[] buffer11 = new byte[1024];//定义数据包的大小
				    	  int readLength = 0;//读取长度
				    	  // read returns -1 at the end of the current entry, which ends this loop
				    	  // before the next getNextEntry.
				    	  while ((readLength = zin.read(buffer11, 0, 1024)) >-1) {//读取数据
				    		  output.write(buffer11, 0, readLength);
				    	  }
				    	  // Unlike the image branch, a later XML entry with the same name replaces
				    	  // the earlier one.
				    	  xmlMap.put(entry.toString(),output);
				      }
				}
				entry = zin.getNextEntry();
			}
			zin.close();
		 }catch (Exception e){
			 e.printStackTrace();
		}finally {
			try { if (zin != null) zin.close(); } catch (Exception e) { }
			try { if (in != null) in.close(); } catch (Exception e) { }
		}
		// Always returns an empty string; the results live only in the static maps.
		return "";
	}

	/**
	 * 获取xml文件
	 * @param ctx
	 * @param fileName 资源文件名
	 * @return 对应的数据, 不存在时为null
	 */
	public static ByteArrayOutputStream getXmlFromAssets(Context ctx , String  fileName){
		if(xmlMap == null||xmlMap.size()==0){
			//循环遍历
			getFromAssets(ctx,"mqwext/mqwg.bin");
		}
		if(xmlMap != null&&xmlMap.containsKey(fileName)){
			return xmlMap.get(fileName);
		}
		return null;
	}


	/**
	 * 获取http图片
	 */
	public static Bitmap getHttpBitmap(String url) {
		// Returns null on any failure, such as a malformed URL, a connect that exceeds 6 seconds,
		// or data BitmapFactory cannot decode.
		URL imgUrl = null;
		Bitmap bitmap = null;
		try {
			imgUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) imgUrl.openConnection();
			conn.setConnectTimeout(6000);//设置超时
			conn.setDoInput(true);
			InputStream is = conn.getInputStream();//获得图片的数据流
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}


	/**
	 * Each line gets a newline appended, so a file without a trailing newline gains one. On
	 * failure it returns an empty string, and try-with-resources closes both streams.
	 */
	public static String loadPemFromAssetFile(Context context, String fileName) {
		try (InputStream in = context.getAssets().open(fileName);
			 BufferedReader d = new BufferedReader(new InputStreamReader(in))) {
			StringBuilder buf = new StringBuilder();
			String line = null;
			while ((line = d.readLine()) != null) {
				buf.append(line);
				buf.append('\n');
			}
			return buf.toString();
		} catch (Exception e) {
			Log.e("mqaw_sdk", "loadPemFromAssetFile failed");
		}
		return "";
	}

}
