package http;

public class Http_Url {
  public   static String Url="http://www.app-host.example:8050/web/";
   public   static String ImageUrl="http://www.app-host.example:8055/";
    public static String oldUrl="http://www.app-host.example:8050";
    public static String Service="http://203.0.113.10:8080/";
    public   static String NewUrl="http://192.168.1.114:8080/web/";
}
