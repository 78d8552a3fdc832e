package com.zenreno.reader.model.pojo;

/**
 * A signed-in user, as UserInfoCreator reads it from a parcel.
 */
public class UserInfo {
    public long loginAccount;
    public String password;
    public String sessionKey;
    public String name;
    public String phone;
    public String bindPhone;
    public String usertid;
    public String account;
    public String longinfrom;
    public int status;
    public String unreadUserMessageLebal;
}
