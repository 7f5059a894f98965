/*
 * Pairs a user id with a string of learned-course data; the fields start with capital letters,
 * while the accessors use the usual bean names.
 */
package com.elnefen.backend.model.table.user;

public class OnlineServiceDataEntity
{
    private int UserId;
    private String LearnedCoursesData;

    public String getLearnedCoursesData()
    {
        return LearnedCoursesData;
    }

    public int getUserId()
    {
        return UserId;
    }

    public void setLearnedCoursesData(String learnedCoursesData)
    {
        LearnedCoursesData = learnedCoursesData;
    }

    public void setUserId(int userId)
    {
        UserId = userId;
    }
}
