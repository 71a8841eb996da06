/*
 * ORMLite-mapped row for the tb_reportinfo table that pairs a uid string with an isReport int
 * under a generated id. The two-argument constructor fills uid and isReport, and the empty
 * constructor lets ORMLite create instances when reading rows.
 */
package com.weltatra.yizhiliao.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(
        tableName = "tb_reportinfo"
)
public class ReportUserEntity {
    /**
     * generatedId makes the database assign id when a row is created, so a new instance holds 0
     * until it is saved.
     */
    @DatabaseField(
            generatedId = true
    )
    private int id;
    @DatabaseField(
            columnName = "uid"
    )
    private String uid;
    @DatabaseField(
            columnName = "isReport"
    )
    private int isReport;

    /**
     * Goes through the setters, so any logic later added to them also runs during construction.
     */
    public ReportUserEntity(String uid, int isReport) {
        this.setUid(uid);
        this.setIsReport(isReport);
    }

    public int getId() {
        return this.id;
    }

    public int getIsReport() {
        return this.isReport;
    }

    public String getUid() {
        return this.uid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsReport(int isReport) {
        this.isReport = isReport;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public ReportUserEntity() {
    }
}
