/*
 * A plain mutable holder for one list row, with four string fields and a getter and setter for
 * each. BookmarkFragment puts the display name in macaddress, two joined columns in ipaddress and
 * a third column in age. hmac holds the key used to update or delete the row.
 */
package com.tallevex.wakeonlan.free.ui.bookmarks;

public class bookmark {

   private String macaddress;
   private  String ipaddress;
   private String age;
   private  String hmac;

    public bookmark(String macaddress, String ipaddress, String age, String um)
    {
        this.macaddress=macaddress;
        this.ipaddress=ipaddress;
        this.age=age;
        this.hmac=um;
    }

    public String getMacaddress()
    {
        return this.macaddress;
    }
    public void setMacaddress(String mac)
    {
        this.macaddress=mac;
    }

    public String getIpaddress()
    {
        return this.ipaddress;
    }
    public void setIpaddress(String ip)
    {
        this.ipaddress=ip;
    }

    public String getAge()
    {
        return this.age;
    }
    public void setAge(String age)
    {
        this.age=age;
    }

    public String getHmac()
    {
        return this.hmac;
    }
    public void setHmac(String hmac)
    {
        this.hmac=hmac;
    }
}
