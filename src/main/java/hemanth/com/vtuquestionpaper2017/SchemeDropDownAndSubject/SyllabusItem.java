/*
 * Holds one syllabus entry for readers of its four getters.
 */
package hemanth.com.vtuquestionpaper2017.SchemeDropDownAndSubject;

/**
 * Name, branch, scheme and file url of one downloadable syllabus, fixed at construction.
 */
public class SyllabusItem {

    private String syllabusName;
    private String branch;
    private String scheme;
    private String url;

    /**
     * All four arguments are Strings, so the compiler cannot catch a swapped pair; scheme is kept
     * as text here.
     */
    public SyllabusItem(String syllabusName, String branch, String scheme, String url) {
        this.syllabusName = syllabusName;
        this.branch = branch;
        this.scheme = scheme;
        this.url = url;
    }

    public String getSyllabusName() {
        return syllabusName;
    }

    public String getBranch() {
        return branch;
    }

    public String getScheme() {
        return scheme;
    }

    public String getUrl() {
        return url;
    }
}
