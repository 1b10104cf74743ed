/*
 * Holds the descriptive and download details of one e-book, all as plain strings set and read
 * through paired accessors. Nothing is checked or defaulted, so a field that was never set reads
 * as null.
 */
package com.selrilio.ts2020.PojoClasses;

public class EBookPojo {
    /**
     * Ids are Strings here too, so comparing or sorting them numerically needs the caller to parse
     * them first.
     */
    private String eBookName, thumbnail, eBookPdfName, eBookId, eBookAuthor, eBookPublication, eBookLanguage, downloadUrl, type, eBookSubjectId;

    /**
     * The accessors capitalise the leading e, as in getEBookId for the field eBookId, which
     * matters to code that finds properties by bean naming.
     */
    public String getEBookId() {
        return eBookId;
    }

    public void setEBookId(String eBookId) {
        this.eBookId = eBookId;
    }

    public String getEBookName() {
        return eBookName;
    }

    public void setEBookName(String eBookName) {
        this.eBookName = eBookName;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getEBookPdfName() {
        return eBookPdfName;
    }

    public void setEBookPdfName(String eBookPdfName) {
        this.eBookPdfName = eBookPdfName;
    }

    public String getEBookAuthor() {
        return eBookAuthor;
    }

    public void setEBookAuthor(String eBookAuthor) {
        this.eBookAuthor = eBookAuthor;
    }

    public String getEBookPublication() {
        return eBookPublication;
    }

    public void setEBookPublication(String eBookPublication) {
        this.eBookPublication = eBookPublication;
    }

    public String getEBookLanguage() {
        return eBookLanguage;
    }

    public void setEBookLanguage(String eBookLanguage) {
        this.eBookLanguage = eBookLanguage;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEBookSubjectId() {
        return eBookSubjectId;
    }

    public void setEBookSubjectId(String eBookSubjectId) {
        this.eBookSubjectId = eBookSubjectId;
    }
}
