/*
 * Loads network images into ImageViews, keeping up to 100 bitmaps in memory keyed by URL. load
 * shows a cached bitmap at once, or starts an AsyncTask that downloads the bitmap off the main
 * thread and caches it. The task sets the bitmap only if the view still carries that URL as its
 * tag, so a view reused for another URL is not overwritten by a late result.
 */
package com.cyvalio.sdk.core.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import androidx.collection.LruCache;

import com.cyvalio.sdk.basecommon.common.utils.AssetsUtils;

import java.lang.ref.WeakReference;

public class ImageLoader {
    public static ImageLoader instance;
    public LruCache<String,Bitmap> cache;
    public ImageLoader(){
        // Each entry weighs 1, so the limit of 100 counts bitmaps, not bytes.
        cache=new LruCache<String,Bitmap>(100){
            @Override
            public int sizeOf(String key, Bitmap value) {
                return 1;
            }
        };
    }
    public static ImageLoader getInstance(){
        if(instance==null){
            instance=new ImageLoader();
        }
        return instance;
    }
    public void load(ImageView view,String url){
        try{
            Bitmap bitmap=cache.get(url);
            if(bitmap==null){
                ImageLoadTask loadTask=new ImageLoadTask(view,url);
                loadTask.execute(url);
            }else{
                view.setTag(url);
                view.setImageBitmap(bitmap);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    public class ImageLoadTask extends AsyncTask<String,Void,Bitmap>{
        /**
         * Held weakly so a pending download does not keep the view alive; if the view has been
         * collected, the result is discarded.
         */
        public final WeakReference<ImageView> viewRef;
        public final String url;
        public ImageLoadTask(ImageView view,String url){
            this.viewRef=new WeakReference<>(view);
            this.url=url;
            // Tagging here marks the view as waiting for this URL. A later load for a different
            // URL retags it, and this task's result is then dropped.
            view.setTag(url);
        }
        @Override
        public Bitmap doInBackground(String... params) {
            if(params==null||params.length==0){
                return null;
            }
            Bitmap bitmap=null;
            try{
                bitmap= AssetsUtils.getHttpBitmap(params[0]);
                if(bitmap!=null){
                    // Failed downloads return null and are not cached, so the next load for that
                    // URL tries again.
                    cache.put(params[0],bitmap);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return bitmap;
        }
        @Override
        public void onPostExecute(Bitmap bitmap) {
            ImageView view=viewRef.get();
            if(view==null){
                return;
            }
            Object tag=view.getTag();
            if(tag!=null&&tag.equals(url)){
                if(bitmap!=null){
                    view.setImageBitmap(bitmap);
                }
            }
        }
    }
}
