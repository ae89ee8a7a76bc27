package model;

/** A stored login profile; its server is kept encrypted. */
public class Profile {
    public String name;
    public String server;
    public String username;
    public String password;
}
