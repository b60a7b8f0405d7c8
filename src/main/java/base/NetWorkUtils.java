/*
 * Sends form fields and image files to a URL as one multipart/form-data POST and returns the
 * response body as text. upload first sums the sizes of the existing files and gives up if one is
 * over 4096 * 1024 bytes, then writes each field part, each file part and the closing boundary,
 * reporting cumulative progress after each chunk. The listener gets onStartUpload before the body,
 * onUploadProgress while files stream, onUploadCompleted once a response is read, and showError
 * when statusCode ends as -1, 404, 408, 500 or 504.
 */
package base;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Map;

public class NetWorkUtils {
    /**
     * 上传多张图片
     */
    public static String upload(String url, Map<String, String> params, Map<String, String> files, OnUploadListener listener) {

        // Returns the body of a 200 answer, "upload canceled" for a too-large file, and an empty
        // string in every other case.
        HttpURLConnection conn = null;
        BufferedReader reader = null;
        StringBuffer sb = new StringBuffer();
        // Stays -1 unless the response code is read in the inner block. An error answer (e.g. 404
        // or 500) never gets there, as getInputStream throws for it, nor does a network failure or
        // a timeout, so the switch at the end reports -1 through showError.
        int statusCode = -1;

        // Written before every part and in the Content-Type header; a part whose content holds
        // "--" plus this value would end that part early.
        String BOUNDARY = "----WebKitFormBoundaryKmBmLvAx5B93mJm5";
        String LINEND = "\r\n";
        String MULIPART_FROM_DATA = "multipart/form-data";
        String PREFIX = "--";
        try {

            URL mUrl = new URL(url);

            conn = (HttpURLConnection) mUrl.openConnection();
            // Connect within 6000 ms, then allow at most 5000 ms of silence on each read.
            conn.setConnectTimeout(6 * 1000);
            conn.setReadTimeout(5 * 1000);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Accept-Encoding", "gzip,deflate,sdch");
            conn.setRequestProperty("Accept-Language", "zh-CN,zh;q=0.8,en;q=0.6");
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/45.0.2454.101");
            conn.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");
            conn.setRequestProperty("Connection", "keep-alive");
            conn.setRequestProperty("Charset", "utf8");
            conn.setRequestProperty("Content-Type", MULIPART_FROM_DATA + "; boundary=" + BOUNDARY);

            long total = 0; //图片文件总字节数
            int bufferSize = 1024;//缓冲区域
            byte[] buffer = new byte[bufferSize];

            long length = 0;
            // Missing files skip the size check and total; opening one below throws
            // FileNotFoundException, which ends the upload in the outer catch.
            for (Map.Entry<String, String> entry : files.entrySet()) {
                String filePath = entry.getValue();
                File file = new File(filePath);
                if (file.exists()) {
                    // 4096 * 1024 = 4,194,304, so a 4,194,305-byte file returns "upload canceled"
                    // before onStartUpload, before any body byte is written and without showError.
                    if (file.length() > 4096 * 1024) { //4M大小
                        sb.append("upload canceled");
                        return sb.toString();
                    }
                    total += file.length();
                }

            }

            if (null != listener) {
                listener.onStartUpload();
            }

            DataOutputStream ds = new DataOutputStream(conn.getOutputStream());

            // writeBytes keeps only the low byte of each char, so boundaries and headers go out
            // one byte per char, while values and file names go through UTF-8 getBytes. Each field
            // is a boundary line, a Content-Disposition line, a blank line, the value and a CRLF.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                ds.writeBytes(PREFIX + BOUNDARY + LINEND);
                ds.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"" + LINEND);
                ds.writeBytes(LINEND);
                ds.write(value.getBytes(Charset.forName("UTF-8")));
                ds.writeBytes(LINEND);
            }
            ds.flush();

            int index = 0;
            // Parts are named file1, file2, ... in the map's iteration order, and the map key is
            // sent as the filename.
            for (Map.Entry<String, String> entry : files.entrySet()) {
                index++;
                String fileName = entry.getKey();
                String filePath = entry.getValue();

                ds.writeBytes(PREFIX + BOUNDARY + LINEND);
                ds.writeBytes("Content-Disposition: form-data; name=\"file" + index + "\";filename=\"");
                ds.write(fileName.getBytes(Charset.forName("UTF-8")));
                ds.writeBytes("\"" + LINEND);
                ds.writeBytes("Content-Type:image/*" + LINEND);
                ds.writeBytes(LINEND);

                FileInputStream fStream = new FileInputStream(filePath);
                int len = 0;
                while ((len = fStream.read(buffer)) != -1) {
                    ds.write(buffer, 0, len);
                    System.out.println("statusCode+++++++++++++++++" + buffer.toString());
                    ds.flush();
                    // Example: files of 3000 and 1000 bytes give total 4000; after the first
                    // 1024-byte read the listener gets 1024 * 100 / 4000 = 25, and after the last
                    // read of the second file it gets 100.
                    length += len;
                    if (null != listener) {
                        listener.onUploadProgress((int) (length * 100 / total));
                    }
                }
                ds.writeBytes(LINEND);
                fStream.close();
                ds.flush();
            }


            // The boundary followed by "--" marks the end of the body.
            ds.writeBytes(PREFIX + BOUNDARY + PREFIX + LINEND);

            ds.flush();
            ds.close();

            // Asking for the code completes the request and waits for the server's answer.
            System.out.println("statusCode+++++++++++++++++" + conn.getResponseCode());


            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            try {
                System.out.println("statusCode+++++++++++++++++" + statusCode);
                statusCode = conn.getResponseCode();
                // Any other 2xx or 3xx code leaves sb empty, and onUploadCompleted still receives
                // an empty string.
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    char[] buff = new char[1024];
                    int b = -1;
                    while ((b = reader.read(buff, 0, buff.length)) != -1) {
                        sb.append(buff, 0, b);
                    }
                }
                if (null != listener) {
                    System.out.println("onUploadCompleted+++++++++++++++++" + sb.toString());
                    listener.onUploadCompleted(sb.toString());
                }
                conn.disconnect();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Only -1 and these four codes are reported through showError. The returned text is the
        // same either way.
        switch (statusCode) {
            case -1:
            case 404:
            case 408:
            case 500:
            case 504:
                if (null != listener) {
                    listener.showError("上传失败");
                }
                break;
        }
        return sb.toString();
    }
}
