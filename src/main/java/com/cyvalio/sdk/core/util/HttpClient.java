package com.cyvalio.sdk.core.util;

import android.content.Context;

import com.cyvalio.sdk.basecommon.common.utils.Logger;
import com.cyvalio.sdk.core.model.DynaResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class HttpClient {

    public Context context;
    public static HttpClient instance;
    /**
     * Passed to ConnectionFactory.create for every request.
     */
    public static int timeoutMillis = 15*1000;

    public HttpClient(Context context) {
        this.context = context;
    }

    /**
     * The first context given is kept; later calls return that instance whatever context they
     * pass.
     */
    public static HttpClient getInstance(Context context){
        if (instance==null){
            synchronized (HttpClient.class){
                instance = new HttpClient(context);
            }
        }
        return instance;
    }

    /**
     * The request is UTF-8 JSON, encrypted with RequestCipher, then gzipped. The response is
     * gunzipped, then decrypted. Returns null for blank url or json, no connection, no 200 after
     * two attempts, or a decode failure.
     */
    public String postForString(String url, String json){
        if (url == null || url.trim().equals("") || json == null || json.trim().equals("")) return null;
        HttpURLConnection conn = ConnectionFactory.create(context, url, timeoutMillis);
        if (conn == null) return null;
        InputStream is = null;
        String result = null;
        OutputStream os = null;
        try {
            byte[] bytes = json.getBytes("utf-8");
            byte[] encryptData = RequestCipher.getInstance().encrypt(bytes);
            byte[] gzip = gzipCompress(encryptData);
            // getOutputStream connects implicitly, so the connect() below does nothing on the
            // first pass.
            os = conn.getOutputStream();
            os.write(gzip);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // At most two attempts with a 2-second pause between them. An interrupt during the pause
        // returns null at once.
        int tryNum = 0; // 因为网络的问题默认连接或者读取数据失败后连接一次进行重试
        do {
            try {
                conn.connect();
                int code = conn.getResponseCode();
                Logger.d("status == " + code);
                if (code == HttpURLConnection.HTTP_OK) {
                    is = conn.getInputStream();
                    conn.getHeaderFields();
                    break;
                }
                tryNum++;
            } catch (Exception e) {
                e.printStackTrace();
                tryNum++;
                // 重试一次
            }
            if (tryNum == 2) {
                break;
            }

            // 让线程暂停2秒钟
            try {
                Thread.sleep(2 * 1000);
            } catch (InterruptedException e1) {
                return null;
            }
        } while (true);

        if(os != null){
            try {
                os.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (is != null) {
            Logger.d("start to unzip ");
            byte[] gzip = gunzip(is);

            Logger.d("start to decrypt ");
            byte[] decryptJsonData = null;
            // Unzip must come before decrypt, because the body is gzip wrapped around ciphertext.
            if (gzip != null) decryptJsonData = RequestCipher.getInstance().decrypt(gzip);
            if (decryptJsonData != null) {
                try {
                    result = new String(decryptJsonData, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            try {
                is.close();
            } catch (Exception e) {
            }
            try {
                conn.disconnect();
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * 动态加载
     */
    public DynaResult postDynamic(String url, String json){
        if (url == null || url.trim().equals("") || json == null || json.trim().equals("")) return null;
        HttpURLConnection conn = ConnectionFactory.create(context, url, timeoutMillis);
        if (conn == null) return null;
        InputStream is = null;
        DynaResult result = null;
        OutputStream os = null;
        try {
            byte[] bytes = json.getBytes("utf-8");
            byte[] encryptData = RequestCipher.getInstance().encrypt(bytes);
            byte[] gzip = gzipCompress(encryptData);
            os = conn.getOutputStream();
            os.write(gzip);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int tryNum = 0; // 因为网络的问题默认连接或者读取数据失败后连接一次进行重试
        Map<String, List<String>> mapData = null;
        do {
            try {
                conn.connect();
                int code = conn.getResponseCode();
                Logger.d("status == " + code);
                if (code == HttpURLConnection.HTTP_OK) {
                    mapData = conn.getHeaderFields();
                    is = conn.getInputStream();

                    break;
                }
                tryNum++;
            } catch (Exception e) {
                tryNum++;
                // 重试一次
            }
            if (tryNum == 2) {
                break;
            }

            // 让线程暂停2秒钟
            try {
                Thread.sleep(2 * 1000);
            } catch (InterruptedException e1) {
                return null;
            }
        } while (true);

        if (is != null) {
            Logger.d("start to unzip ");
            byte[] gzip = gunzip(is);

            Logger.d("start to decrypt ");
            byte[] decryptJsonData = null;
            if (gzip != null) decryptJsonData = RequestCipher.getInstance().decrypt(gzip);
            if (decryptJsonData != null) {
                try {
                    result = new DynaResult();
                    List<String> index = null, bincode = null;
                    if (mapData != null) {
                        index = mapData.get("JsonStringIndex");
                        bincode = mapData.get("DynaInnerBinaryIndex");
                    }
                    String stringContent = null;
                    if (index != null && index.size() > 0) {
                        String i = index.get(0);
                        String[] split = i.split("=");
                        if (split.length == 2) {
                            int start = Integer.parseInt(split[0]);
                            int end = Integer.parseInt(split[1]);
                            if (isWithin(start, end, decryptJsonData.length)) {
                                // This constructor uses the platform default charset, unlike the
                                // UTF-8 branch below.
                                stringContent = new String(decryptJsonData, start, end);
                            }
                        }
                    } else {
                        stringContent = new String(decryptJsonData, "utf-8");
                    }

                    if (bincode != null && bincode.size() > 0) {
                        String b = bincode.get(0);
                        String[] split = b.split("=");
                        if (split.length == 2) {
                            int start = Integer.parseInt(split[0]);
                            int end = Integer.parseInt(split[1]);
                            if (isWithin(start, end, decryptJsonData.length)) {
                                // The second number is a byte count, not an end index.
                                final byte[] substr = new byte[end];
                                System.arraycopy(decryptJsonData, start, substr, 0, end);
                                result.setBinaryData(substr);
                            }
                        }
                    }
                    result.setJsonString(stringContent);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Example: start 10, count 5, length 15 gives true; count 6 gives false. Subtracting from
     * length avoids int overflow of start + count.
     */
    private static boolean isWithin(int start, int count, int length) {
        return start >= 0 && count >= 0 && start <= length - count;
    }

    /**
     * Decodes with the platform default charset and does not close the stream. Returns null on
     * null input or any read error.
     */
    public  String readStream(InputStream is){
        if (is == null) return null;
        try {
            ByteArrayOutputStream outSream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024*4];
            int len = 0;
            while ( (len=is.read(buffer)) != -1) {
                outSream.write(buffer, 0, len);
            }
            byte[] data = outSream.toByteArray();
            return new String(data);
        } catch (Exception e) {
        }
        return null;
    }

    public static byte[] gzipCompress(byte[] data) throws Exception{
        ByteArrayInputStream bis = new ByteArrayInputStream(data);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        gzipCopy(bis, bos);
        byte[] gzipData= bos.toByteArray();
        bos.flush();
        bos.close();
        bis.close();
        return gzipData;
    }

    /**
     * Closing gis also closes the given stream. Non-gzip input throws IOException and the method
     * returns null.
     */
    public static byte[] gunzip(InputStream is) {
        if (is == null) return null;
        GZIPInputStream gis = null;
        ByteArrayOutputStream bos = null;
        try {
            gis = new GZIPInputStream(is);
            bos = new ByteArrayOutputStream();


            byte[] buf = new byte[1024];
            int readLen = 0;
            while ((readLen = gis.read(buf)) > 0) {
                bos.write(buf, 0, readLen);
            }
            Logger.d("Unzip -> done");

            gis.close();
            bos.close();

            return bos.toByteArray();
        } catch (IOException e) {
            Logger.print_red("unzip_error", e.getLocalizedMessage());

        }
        return null;
    }

    /**
     * finish writes the gzip trailer. close also closes os, and a ByteArrayOutputStream stays
     * readable after that.
     */
    public static void gzipCopy(InputStream is, OutputStream os) throws Exception{
        GZIPOutputStream gzipOs = new GZIPOutputStream(os);
        int count;
        byte data[] = new byte[1024];
        while ((count = is.read(data, 0, data.length)) != -1) {
            gzipOs.write(data, 0, count);
        }

        gzipOs.finish();

        gzipOs.close();
    }
}
