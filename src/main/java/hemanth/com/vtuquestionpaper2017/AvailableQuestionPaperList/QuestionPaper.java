/*
 * Holds one question paper's values, which QuestionPaperAdapter turns into row text.
 */
package hemanth.com.vtuquestionpaper2017.AvailableQuestionPaperList;

/**
 * One question paper of the list response, fixed at construction. The sequence is the paper's
 * JSON id, used for the detail and count requests.
 */
public class QuestionPaper {

    private String subjectName;
    private String branch;
    /**
     * Numbers are stored as ints, so the adapter prints them plainly, for example a semester of 5
     * as "Sem: 5".
     */
    private int semester;
    private int examYear;
    private int sequence;
    private String examMonth;
    private String subjectCode;
    private int scheme;
    private boolean isZip;
    private int noOfDownloads;
    private String type;

    /**
     * Several neighbouring arguments share a type (semester, examYear and sequence are ints; the
     * names and codes are Strings), so a swapped argument still compiles and ends up in the wrong
     * field.
     */
    public QuestionPaper(String subjectName, String branch, int semester, int examYear, int sequence, String examMonth,
                         String subjectCode, int scheme, boolean isZip, int noOfDownloads, String type) {
        this.subjectName = subjectName;
        this.branch = branch;
        this.semester = semester;
        this.examYear = examYear;
        this.sequence = sequence;
        this.examMonth = examMonth;
        this.subjectCode = subjectCode;
        this.scheme = scheme;
        this.isZip = isZip;
        this.noOfDownloads = noOfDownloads;
        this.type = type;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getBranch() {
        return branch;
    }

    public int getSemester() {
        return semester;
    }

    public int getExamYear() {
        return examYear;
    }

    public int getSequence() {
        return sequence;
    }

    public String getExamMonth() {
        return examMonth;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public int getScheme() {
        return scheme;
    }

    public int getNoOfDownloads() {
        return noOfDownloads;
    }
}
