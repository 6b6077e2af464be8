package com.cyvalio.sdk.entity;

import android.graphics.Bitmap;

/**
 * What the game wants shared. type "1" shares an image (imgBitmap or imgUrl) or else the content
 * text, type "2" shares the url.
 */
public class ShareInfo {
	private String type;
	private String title;
	private String content;
	private String imgUrl;
	private Bitmap imgBitmap;
	private String url;

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public Bitmap getImgBitmap() {
		return imgBitmap;
	}

	public String getUrl() {
		return url;
	}

	// The game fills the share through these; the SDK only reads it.
	public void setType(String type) {
		this.type = type;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setImgBitmap(Bitmap imgBitmap) {
		this.imgBitmap = imgBitmap;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
