/*
 * Contract for a presenter that invites a student, given the student id and booking id.
 */
package com.norvino.xcbteacher.mvp.classmanager.presenter;

import android.content.Context;

public interface IInviteStudentPresent {
    void inviteStudent(Context context, String studentId, String bookId);
}
