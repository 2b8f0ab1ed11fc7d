/* Stand-in for the agnetty library, which no registry serves: only the members this app calls. */
package com.android.agnetty.future.upload.form;

/**
 * A file sent as one part of a multipart form: the form field, the file name and its path.
 */
public class FormUploadFile {
    private String field;
    private final String fileName;
    private final String filePath;

    public FormUploadFile(String field, String fileName, String filePath) {
        this.field = field;
        this.fileName = fileName;
        this.filePath = filePath;
    }

    public String getField() {
        return field;
    }

    public void setFiled(String field) {
        this.field = field;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }
}
