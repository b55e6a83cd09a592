/*
 * Holds one subject row as five Strings.
 */
package hemanth.com.vtuquestionpaper2017.secondMainPageMaterials;

/**
 * One subject-code row from the server, fixed at construction.
 */
class SubjectCode {
    private String code;
    private String subjectName;
    private String semester;
    private String scheme;
    private String branch;

    /**
     * Semester and scheme stay Strings here, while QuestionPaper keeps them as ints; the argument
     * order must match, since all five share a type.
     */
    SubjectCode(String code, String subjectName, String semester, String scheme, String branch) {
        this.code = code;
        this.subjectName = subjectName;
        this.semester = semester;
        this.scheme = scheme;
        this.branch = branch;
    }

    public String getCode() {
        return code;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getSemester() {
        return semester;
    }

    public String getScheme() {
        return scheme;
    }
}
