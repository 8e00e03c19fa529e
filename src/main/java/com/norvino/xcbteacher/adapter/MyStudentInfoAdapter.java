/*
 * Binds StudentInfo entries to student_list_item rows that show an avatar and a name, plus a
 * letter header on the first row of each first-letter group. The SectionIndexer methods use the
 * character code of each entry's first letter as its section number. getView looks up a row's
 * section, then asks for the first position with that section, and shows the header only when the
 * two match. Recycled views are reused through a ViewHolder kept in the view tag.
 */
package com.norvino.xcbteacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.view.RemoteSelectableRoundedImageView;
import com.norvino.xcbteacher.ui.bean.StudentInfo;

import java.util.List;

public class MyStudentInfoAdapter extends BaseAdapter implements SectionIndexer
{
    private Context context;
    private List<StudentInfo> list;


    public MyStudentInfoAdapter(Context context, List<StudentInfo> list)
    {
        this.context = context;
        this.list = list;

    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView and the section lookups are never asked to
        // index into it.
        int count = 0;
        if (list != null) {
            count = list.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder viewHolder = null;
        if (v == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            v = inflater.inflate(R.layout.student_list_item, parent, false);
            viewHolder.imgstudentheader = (RemoteSelectableRoundedImageView) v.findViewById(R.id.studentListHeader);
            viewHolder.txtletter = (TextView) v.findViewById(R.id.letter);
            viewHolder.txtname = (TextView) v.findViewById(R.id.name);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }

        StudentInfo mstudent = list.get(position);

        String nickName = mstudent.getName();
        viewHolder.txtname.setText(nickName);
        String headPortrait = mstudent.getHeadimageurl();
        // A missing or empty URL shows default_header; any other value is loaded as a remote image.
        if(headPortrait == null || headPortrait.equals("")){
            //添加默认头像
            if("1".equals(""+mstudent.getSex())){
                viewHolder.imgstudentheader.setImageResource(R.drawable.default_header);
            }else{
                viewHolder.imgstudentheader.setImageResource(R.drawable.default_header);
            }
        }else {
            viewHolder.imgstudentheader.setImageUrl(headPortrait);
        }
        // For example, letters A, A, B give section 65 for row 1, whose first match is row 0, so
        // row 1 hides its header. Each letter heads one contiguous group only when the list is
        // ordered by first letter.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section))
        {
            viewHolder.txtletter.setVisibility(View.VISIBLE);
            viewHolder.txtletter.setText(mstudent.getFirstletter());
        }
        else
        {
            viewHolder.txtletter.setVisibility(View.GONE);
        }
        return v;
    }



    @Override
    public int getPositionForSection(int section)
    {
        // Scans from the top and returns the first index whose first-letter character equals
        // section, or -1 when none does. Each lookup therefore walks the list, and getView pays
        // that cost for every row. A null or empty first letter throws at charAt(0).
        for (int i = 0; i < getCount(); i++)
        {
            String sortStr = list.get(i).getFirstletter();
            char firstChar = sortStr.charAt(0);
            if (firstChar == section)
            {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position)
    {
        // The section is the char code of the first letter, for example "B" gives 66. This is the
        // same value getPositionForSection compares against.
        return list.get(position).getFirstletter().charAt(0);
    }

    @Override
    public Object[] getSections()
    {
        // No section objects are supplied, so anything reading getSections gets an empty array.
        return new Object[0];
    }


    class ViewHolder
    {
        RemoteSelectableRoundedImageView imgstudentheader;
        TextView txtname;
        TextView txtletter;


    }

}
