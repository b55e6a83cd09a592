/*
 * Holds the texts of one table row by position only.
 */
package hemanth.com.vtuquestionpaper2017.usn;

/**
 * The five cell texts of one row of the result table, fixed at construction.
 */
public class ResultRow {
    private String firstColumn;
    private String secondColumn;
    private String thirdColumn;
    private String fourthColumn;
    private String fifthColumn;

    /**
     * The arguments fill the columns left to right, first to fifth; the columns have no names, so
     * the order is the only link to the table.
     */
    public ResultRow(String firstColumn, String secondColumn, String thirdColumn, String fourthColumn, String fifthColumn) {
        this.firstColumn = firstColumn;
        this.secondColumn = secondColumn;
        this.thirdColumn = thirdColumn;
        this.fourthColumn = fourthColumn;
        this.fifthColumn = fifthColumn;
    }

    public String getFirstColumn() {
        return firstColumn;
    }

    public String getSecondColumn() {
        return secondColumn;
    }

    public String getThirdColumn() {
        return thirdColumn;
    }

    public String getFourthColumn() {
        return fourthColumn;
    }

    public String getFifthColumn() {
        return fifthColumn;
    }
}
