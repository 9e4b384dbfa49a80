package com.tallevex.wakeonlan.free.ui.bookmarks;

/**
 * One row of the bookmark list: the display name, the ip and port joined by ":", the subnet, and
 * the row's mac, the key that edit and delete use.
 */
public class bookmark {

   private String nickname;
   private  String ipaddress;
   private String subnet;
   private  String mac;

    public bookmark(String nickname, String ipaddress, String subnet, String mac)
    {
        this.nickname=nickname;
        this.ipaddress=ipaddress;
        this.subnet=subnet;
        this.mac=mac;
    }

    public String getNickname()
    {
        return this.nickname;
    }
    public void setNickname(String nickname)
    {
        this.nickname=nickname;
    }

    public String getIpaddress()
    {
        return this.ipaddress;
    }
    public void setIpaddress(String ip)
    {
        this.ipaddress=ip;
    }

    public String getSubnet()
    {
        return this.subnet;
    }
    public void setSubnet(String subnet)
    {
        this.subnet=subnet;
    }

    /**
     * Returns the value that updateDB and deleteDB pass as the mac match.
     */
    public String getMac()
    {
        return this.mac;
    }
    public void setMac(String mac)
    {
        this.mac=mac;
    }
}
