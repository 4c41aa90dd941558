/*
 * Upgrades the Realm schema one version step at a time, adding the tables and columns for survey
 * results, user surveys, user vouchers and a status on user surveys. Each step checks the current
 * version and then raises it by one. The checks therefore run in order, and a database at any
 * older version passes through every later step in one call. getIndexForProperty finds a column by
 * name for the step that replaces a column.
 */
package com.zalvinia.eventapp.library.data.realm_models;

import com.zalvinia.eventapp.library.data.realm_models.local_user_survey_result.UserAnswer;
import com.zalvinia.eventapp.library.data.realm_models.local_user_survey_result.UserSurvey;
import com.zalvinia.eventapp.library.data.realm_models.redeem_coupon_results.UserVoucher;
import com.zalvinia.eventapp.library.data.realm_models.survey_results.Answer;
import com.zalvinia.eventapp.library.data.realm_models.survey_results.Question;
import com.zalvinia.eventapp.library.data.realm_models.survey_results.SurveyResult;

import io.realm.Realm;
import io.realm.RealmMigration;
import io.realm.internal.ColumnType;
import io.realm.internal.Table;

public class Migration implements RealmMigration {
    /**
     * Starting at version 0, all five steps run and 5 is returned. Starting at 3, only the voucher
     * and status steps run, and 5 is returned too. A version of 5 or higher matches no step and
     * comes back unchanged.
     */
    @Override
    public long execute(final Realm realm, long version) {

        // Migrate to version 1: add survey results
        if (version == 0) {

            // survey result
            Table answer = realm.getTable(Answer.class);
            answer.addColumn(ColumnType.INTEGER, "id");
            answer.addColumn(ColumnType.FLOAT, "percentage");
            answer.addColumn(ColumnType.INTEGER, "count");
            answer.addColumn(ColumnType.STRING, "text");

            Table question = realm.getTable(Question.class);
            question.addColumn(ColumnType.INTEGER, "id");
            question.addColumn(ColumnType.INTEGER, "type");
            // The answers link points at the answer table obtained above, so that table is fetched
            // before the link column is added.
            question.addColumnLink(ColumnType.LINK_LIST, "answers", answer);
            question.addColumn(ColumnType.INTEGER, "responses");

            Table surveyResult = realm.getTable(SurveyResult.class);
            surveyResult.addColumn(ColumnType.INTEGER, "surveyId");
            // The key is set only after the surveyId column has been added, since it names that
            // column.
            surveyResult.setPrimaryKey("surveyId");
            surveyResult.addColumn(ColumnType.INTEGER, "timestamp");
            surveyResult.addColumnLink(ColumnType.LINK_LIST, "questions", question);

            version++;
        }

        // Migrate to version 2: add user survey results
        if (version == 1) {

            //user survey results
            Table userAnswer = realm.getTable(UserAnswer.class);
            userAnswer.addColumn(ColumnType.INTEGER, "question");
            userAnswer.addColumn(ColumnType.STRING, "answer");

            Table userSurvey = realm.getTable(UserSurvey.class);
            userSurvey.addColumn(ColumnType.INTEGER, "id");
            userSurvey.setPrimaryKey("id");
            userSurvey.addColumnLink(ColumnType.LINK_LIST, "answers", userAnswer);

            version++;
        }

        // Migrate to version 3: question type becomes a string
        if (version == 2) {
            Table questions = realm.getTable(Question.class);
            // The index is read before the new column is added, while only the integer column is
            // named type. The old integer values are not copied into the new string column, which
            // starts empty.
            long index = getIndexForProperty(questions, "type");
            questions.addColumn(ColumnType.STRING, "type");
            questions.removeColumn(index);
            version++;
        }

        // Migrate to version 4: Add userVoucher
        if (version == 3) {

            Table userVoucher = realm.getTable(UserVoucher.class);
            userVoucher.addColumn(ColumnType.INTEGER, "id");
            userVoucher.setPrimaryKey("id");
            userVoucher.addColumn(ColumnType.STRING, "code");
            userVoucher.addColumn(ColumnType.STRING, "description");

            version++;
        }

        // Migrate to version 5: Add status to user survey item
        if (version == 4) {

            //user survey results
            Table userSurvey = realm.getTable(UserSurvey.class);
            userSurvey.addColumn(ColumnType.STRING, "status");

            version++;
        }

        return version;
    }

    private long getIndexForProperty(Table table, String columnName) {
        for (int i = 0; i < table.getColumnCount(); i++) {
            if (table.getColumnName(i).equals(columnName)) {
                return i;
            }
        }
        // Returns -1 when no column has the given name.
        return -1;
    }
}
