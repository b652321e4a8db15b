/*
 * Static helpers for tags and to-do display. One group checks a new custom tag, saves it through
 * TagDao and adds it to a list and an adapter. Another converts tags between strings and arrays or
 * lists, using space or comma separators. The rest build a location label, map to-do status codes
 * to header colours, text or icons, and sort tags by sequence.
 */
package com.nd.rmpersonal.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.alarm.TagDao;
import com.nd.rmpersonal.dao.model.LocationModel;
import com.nd.rmpersonal.dao.model.TagModel;
import com.nd.rmpersonal.dao.model.ToDoModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.adapter.StyledTagGroupAdapter;
import com.nd.rmpersonal.ui.event.widget.detail.EventDetailHeadView;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 标签处理工具类
 */
public class TagUtil {
    
	/***
	 * 提交标签前的校验，校验是否含有标签存在
	 * 
	 * @param tagContent
	 * @param tagType
	 * @param taggedEntityId
	 * @param tagList
	 * @param tagMainAdapter
	 * @param tagDao
	 * @return
	 */
	public static boolean beforeSubmitCheck(String tagContent, String tagType, String taggedEntityId, List<TagModel> tagList ,StyledTagGroupAdapter<TagModel>  tagMainAdapter, TagDao tagDao) {
	    // Same as the full overload, with appendPosition set to true.
	    return  beforeSubmitCheck( tagContent,  tagType,  taggedEntityId,  tagList , tagMainAdapter,  tagDao , true);
	}
	public static boolean beforeSubmitCheck(String tagContent, String tagType, String taggedEntityId, List<TagModel> tagList ,StyledTagGroupAdapter<TagModel>  tagMainAdapter, TagDao tagDao , boolean appendPosition) {
		// A null taggedEntityId passes this check. checkTagExist then reports that the tag does
		// not exist, so the tag is saved with a null categoryOne.
		if (TextUtils.isEmpty(tagContent) || TextUtils.isEmpty(tagType) || tagMainAdapter == null  || tagDao == null) {
			ToastUtil.toastCenter(AppContextUtils.getContext().getString(R.string.custom_tag_empty_error));
			return false;//空值
		} else if (checkTagExist(tagContent, tagType, taggedEntityId ,  tagDao) ) {
			ToastUtil.toastCenter(AppContextUtils.getContext().getString(R.string.custom_tag_exist));
			return false;
		} else {		
			TagModel tag = new TagModel();
			tag.setTagName(tagContent);
			tag.setType(tagType);
			tag.setCategoryOne(taggedEntityId);
			// The tag is saved to the DAO first, then added to the optional tagList, then to the
			// adapter. A true result means all three steps ran.
			tagDao.saveLabel(tag);
			if( tagList != null ){
			    tagList.add(tag);
			}			
			tagMainAdapter.appendTag(tag, appendPosition );	
			return true;
		}	
	}

	/**
	 * 校验自定义标签是否存在
	 * @param tagContent
	 * @param tagType
	 * @param taggedEntityId
	 * @param tagDao
	 * @return
	 */
	public static boolean checkTagExist(String tagContent, String tagType, String taggedEntityId , TagDao tagDao) {
		// Without an entity id the tag is treated as new, and the DAO is not queried.
		if (TextUtils.isEmpty(tagContent) || TextUtils.isEmpty(tagType) ||  taggedEntityId == null) {
			return false;
		} else {
		    // A tag whose text equals the entity id counts as existing without a DAO lookup.
		    if ( tagContent.equals(taggedEntityId)) {
                return true;
            }
			return tagDao.isExist(tagContent, tagType, taggedEntityId);
		}
	}

	/**
	 * 获取标签categoryOne，优先取第一个列表
	 * @param tagList
	 * @param eventTagList
	 * @return
	 */
	public static String getCategoryOne(List<TagModel> tagList, List<TagModel> eventTagList) {
		// Only the first element of each list is read. The result is "" when both lists are null
		// or empty.
		String categoryOne = "";
		if (tagList != null && tagList.size() > 0) {
			categoryOne = tagList.get(0).getCategoryOne();
		} else if (eventTagList != null && eventTagList.size() > 0) {
			categoryOne = eventTagList.get(0).getCategoryOne();
		}
		return categoryOne;
	}
	
	 /**
	  * 标签数组转换为String，标签以空格分隔
	  * 
	  * @param strArray
	  * @return
	  */
	 public static String tagArrayToStr(String[] strArray) {
	     StringBuffer sb = new StringBuffer();
	     if (strArray != null && strArray.length > 0) {
	         for (String str : strArray) {
	             sb.append(str).append(" ");
	         }
	         // Removes the trailing separator: {"a","b"} builds "a b " and returns "a b". A null
	         // or empty array returns "".
	         sb.delete(sb.length() - 1, sb.length());
	     }
	     return sb.toString();
	 }
	 
	 /**
	  * 标签String转换为Array，标签以空格分隔
	  * 
	  * @param str
	  * @return
	  */
	 public static String[] tagStrToArray(String str) {
	     if (!StringUtils.isEmpty(str)) {
	         // Splits on single spaces. "a  b" gives ["a","","b"], and String.split drops trailing
	         // empty parts.
	         String[] tagStrs = str.split(" ");
	         return tagStrs;
	     }
	     // Null and empty input both give null, not an empty array.
	     return null;
	 }
	 
	 
	 /**
	  * 标签String转换为List，标签以空格分隔
	  * 
	  * @param str
	  * @return
	  */
	 public static List<String> tagStrToList(String str) {
	     String[] strs = tagStrToArray(str);
	     if (strs != null) {
	         // Arrays.asList returns a fixed-size list backed by the array, so add and remove
	         // throw UnsupportedOperationException.
	         return Arrays.asList(strs);
	     }
	     return null;
	 }
	 
    /**
     * 标签List转换为String，标签以空格分隔
     * 
     * @param strLlist
     * @return
     */
    public static String tagListToStr(List<String> strLlist) {
        StringBuffer sb = new StringBuffer();
        if (strLlist != null && strLlist.size() > 0) {
            for (String str : strLlist) {
                sb.append(str).append(" ");
            }
            // Same trailing-space removal as tagArrayToStr: ["a","b"] gives "a b".
            sb.delete(sb.length() - 1, sb.length());
        }
        return sb.toString();
    }
    
	/**
	 * 标签List转换为String，标签以","分隔
	 * 
	 * @param strLlist
	 * @return
	 */
	public static String tagListToCommaStr(List<String> strLlist) {
		StringBuffer sb = new StringBuffer();
		if (strLlist != null && strLlist.size() > 0) {
			for (String str : strLlist) {
				sb.append(str).append(",");
			}
			// ["x","y"] builds "x,y," and returns "x,y". A null or empty list returns "".
			sb.delete(sb.length() - 1, sb.length());
		}
		return sb.toString();
	}

	/**
	 * 构造地址
	 */
	public static String buildLocationTag(List<LocationModel> address) {
		StringBuilder builder = new StringBuilder();
		// address must not be null. Names are joined with " - ": A, B, C gives "A - B - C", and an
		// empty list gives "".
		Iterator<LocationModel> iterator = address.iterator();

		while (iterator.hasNext()) {
			builder.append(iterator.next().getName());
			if (iterator.hasNext()) {
				builder.append(" - ");
			}
		}

		return builder.toString();
	}

	/**
	 * 获取文本
	 */
	public static String getTextFormEditText(TextView editText) {
		if (editText != null) {
			// Removes every "\n" anywhere in the text, then trims whitespace at both ends. A null
			// view gives null.
			return editText.getText().toString().replaceAll("\n", "").trim();
		}
		return null;
	}


	/**
	 * 待办状态为：未完成、已完成、完成时间在当前时间之前、或者已取消 时状态View的显示
	 *
	 * @param status
	 *            待办状态
	 * @param toDotime
	 *            待办时间
	 * @param backgroundImage
	 *            状态头部View
	 * @param context
	 */
	public static void setTodoStatusHeadView(int status, long toDotime, EventDetailHeadView backgroundImage, Context context) {

		// Status 0 is split by due time into pending or overdue, 1 is done and 2 is cancelled. Any
		// other code leaves the header unchanged.
		switch (status) {
			case 0:
				// A due time equal to the current epoch millis still counts as pending rather than
				// overdue.
				if (toDotime >= System.currentTimeMillis()) {

					backgroundImage.setTagColor(context.getResources().getColor(R.color.todo_header_undone));
					backgroundImage.setTagText(context.getString(R.string.uncomplete));
				} else {

					backgroundImage.setTagColor(context.getResources().getColor(R.color.todo_header_over_date));
					backgroundImage.setTagText(context.getString(R.string.over_date));
				}
				break;

			case 1:
				backgroundImage.setTagColor(context.getResources().getColor(R.color.todo_header_complete));
				backgroundImage.setTagText(context.getString(R.string.had_done));

				break;

			case 2:

				// Cancelled shares the completed colour and differs only in its text.
				backgroundImage.setTagColor(context.getResources().getColor(R.color.todo_header_complete));
				backgroundImage.setTagText(context.getString(R.string.already_cancellaction));

				break;
		}
	}

	/**
	 * 待办状态为：未完成、已完成、完成时间在当前时间之前、或者已取消 时状态View的显示
	 *
	 * @param status
	 *            待办状态
	 * @param toDotime
	 *            待办时间
	 * @param backgroundImage
	 *            状态图标
	 * @param mode
	 *            完成状态
	 * @param context
	 */
	public static void setTodoStatus(int status, long toDotime, ImageView backgroundImage, ImageView mode, Context context) {

		// Uses the same status mapping as setTodoStatusHeadView. The mark image is hidden only for
		// a pending item that is not yet due.
		switch (status) {
			case 0:
				if (toDotime >= System.currentTimeMillis()) {

					backgroundImage.setBackgroundResource(R.drawable.event_icon_doing);
					mode.setVisibility(View.GONE);
				} else {

					backgroundImage.setBackgroundResource(R.drawable.event_icon_timeout);
					mode.setVisibility(View.VISIBLE);
					mode.setBackgroundResource(R.drawable.event_mark_timeout);
				}
				break;

			case 1:

				backgroundImage.setBackgroundResource(R.drawable.event_icon_finish);
				mode.setVisibility(View.VISIBLE);
				mode.setBackgroundResource(R.drawable.event_mark_finish);

				break;

			case 2:

				// Cancelled reuses the timeout icon and mark, so it looks the same as overdue.
				backgroundImage.setBackgroundResource(R.drawable.event_icon_timeout);
				mode.setVisibility(View.VISIBLE);
				mode.setBackgroundResource(R.drawable.event_mark_timeout);

				break;
		}
	}

	/**
	 * 待办状态为：未完成、已完成、完成时间在当前时间之前、或者已取消 时状态View的显示
	 *
	 * @param todoModel
	 *            待办
	 * @param backgroundImage
	 *            状态头部View
	 * @param context
	 */
	public static void setTodoStatusHeadView(ToDoModel todoModel, EventDetailHeadView backgroundImage, Context context) {
		setTodoStatusHeadView(todoModel.getStatus(), todoModel.getToDoTime(), backgroundImage, context);
	}

	/**
	 * 待办状态为：未完成、已完成、完成时间在当前时间之前、或者已取消 时状态View的显示
	 *
	 * @param todoModel
	 *            待办
	 * @param backgroundImage
	 *            状态图标
	 * @param mode
	 *            完成状态
	 * @param context
	 */
	public static void setTodoStatus(ToDoModel todoModel, ImageView backgroundImage, ImageView mode, Context context) {
		setTodoStatus(todoModel.getStatus(), todoModel.getToDoTime(), backgroundImage, mode, context);
	}

	/**
	 * 根据sequence对模型列表排序
	 * 
	 * @param models
	 *            模型列表
	 * @param descending
	 *            true表示降序,false表示升序
	 */
	public static void sortTagModelsBySequence(List<TagModel> models, final boolean descending) {
		if (models != null && !models.isEmpty()) {
			// Sorts the caller's list in place. Collections.sort is stable, so tags with equal
			// sequence keep their relative order.
			Collections.sort(models, new TagModelSequenceComparator(descending));
		}
	}
}
