/*
 * Holds base address strings as public, non-final statics, so any code can reassign them at run
 * time. Callers build request addresses by appending an endpoint name, e.g. Url + "postmoney".
 */
package http;

public class Http_Url {
  public   static String Url="http://www.app-host.example:8050/web/";
   public   static String ImageUrl="http://www.app-host.example:8055/";
    public static String oldUrl="http://www.app-host.example:8050";
    public static String Service="http://203.0.113.10:8080/";
    public   static String NewUrl="http://192.168.1.114:8080/web/";
    public   static String ApkUrl="http://119.84.68.152/imtt.dd.qq.com/16891/7F16D39FDF4C01DFF19737564CFFC62C.apk?mkey=5805aa5f5270902b&f=b25&c=0&fsname=com.synerex.easylife_2.1.4_2.apk&csr=4d5s&p=.apk";
}
