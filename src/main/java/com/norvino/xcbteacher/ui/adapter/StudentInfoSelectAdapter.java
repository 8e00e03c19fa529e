/*
 * Shows a multi-select list of students with a photo, name and tick, and puts a letter heading
 * above the first student of each first letter. Section indexes here are the character codes of
 * each student's first letter. getSectionForPosition maps a row to its code, getPositionForSection
 * finds the first row with that code, and getView shows the heading where the two agree. Tapping a
 * row flips the student's isSelect flag and refreshes the list, and on rebind the tick image is
 * redrawn from that flag.
 */
package com.norvino.xcbteacher.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.view.RemoteSelectableRoundedImageView;
import com.norvino.xcbteacher.ui.bean.StudentInfo;

import java.util.List;

public class StudentInfoSelectAdapter extends BaseAdapter implements
        SectionIndexer {

    private List<StudentInfo> list;
    private Context context;
    /**
     * A single field shared across rows and reassigned on every getView call, so it holds the
     * holder of the most recently bound row.
     */
    ViewHolder mHolder;

    public StudentInfoSelectAdapter(Context context, List<StudentInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return list != null ? list.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.student_list_item_mulit_select, parent, false);
            mHolder.imgstudentheader = (RemoteSelectableRoundedImageView) convertView
                    .findViewById(R.id.studentListHeader);
            mHolder.txtletter = (TextView) convertView.findViewById(R.id.letter);
            mHolder.txtname = (TextView) convertView.findViewById(R.id.name);
            mHolder.imgSelect = (ImageView) convertView.findViewById(R.id.img_select);
            convertView.setTag(mHolder);

        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        final StudentInfo studentInfo = list.get(position);
        mHolder.txtname.setText(studentInfo.getName());
        String url = studentInfo.getHeadimageurl();
        // An empty URL skips loading: the view shows its default head, the layout's, and drops a
        // recycled row's picture and its pending load.
        mHolder.imgstudentheader.setImageUrl(url);

        // Example: first letters A, A, B give sections 65, 65, 66. Position 1 maps back to
        // position 0, so only positions 0 and 2 show headings. Letters are compared exactly, so
        // 'a' and 'A' form separate groups.
        if (position == getPositionForSection(getSectionForPosition(position))) {
            mHolder.txtletter.setVisibility(View.VISIBLE);
            mHolder.txtletter.setText(studentInfo.getFirstletter());

        } else {
            mHolder.txtletter.setVisibility(View.GONE);

        }
        // Each bind attaches a listener that captures this row's StudentInfo, so the flag toggled
        // belongs to the tapped row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isselect = studentInfo.getisSelect();
                if (isselect) {

                    mHolder.imgSelect.setImageResource(R.drawable.share_unselect);
                    studentInfo.setIsSelect(false);
                    // notifyDataSetChanged rebinds the visible rows, and the block below redraws
                    // every tick from isSelect, so the flag on the bean decides what is shown.
                    notifyDataSetChanged();
                } else {

                    mHolder.imgSelect.setImageResource(R.drawable.share_select);
                    studentInfo.setIsSelect(true);
                    notifyDataSetChanged();

                }
            }
        });
        // Set on each bind so that a recycled row never keeps the previous student's tick.
        if (studentInfo.getisSelect()) {

            mHolder.imgSelect.setImageResource(R.drawable.share_select);
        } else {

            mHolder.imgSelect.setImageResource(R.drawable.share_unselect);
        }

        return convertView;
    }

    @Override
    public Object[] getSections() {
        // No section objects are offered; only the two position methods drive the headings.
        return new Object[0];
    }

    class ViewHolder {
        RemoteSelectableRoundedImageView imgstudentheader;
        TextView txtletter, txtname;
        ImageView imgSelect;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // A linear scan that returns the first matching row, or -1 when no student's first letter
        // has that code.
        for (int i = 0; i < getCount(); i++) {
            if (list.get(i).getFirstletter().charAt(0) == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the character code of the first letter; firstletter must be non-empty, because
        // charAt(0) is read.
        return list.get(position).getFirstletter().charAt(0);
    }

}
