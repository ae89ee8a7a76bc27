package model;

/** A stored login profile; server and password are kept encrypted. */
public class Profile {
    public String name;
    public String server;
    public String username;
    public String password;
}
