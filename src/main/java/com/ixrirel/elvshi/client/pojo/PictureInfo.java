package com.ixrirel.elvshi.client.pojo;

/**
 * An image row read from the MediaStore: its id, display name and file path.
 */
public class PictureInfo {
    public String id;
    public String displayName;
    public String data;

    public PictureInfo(String id, String displayName, String data) {
        this.id = id;
        this.displayName = displayName;
        this.data = data;
    }
}
