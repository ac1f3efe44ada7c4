/*
 * Holds one holiday row: its locale, date and content, plus the column names used for the holiday
 * table. The constructor sets the text fields to "" and leaves rowid null. Getters for content and
 * hiduke turn a null into "" while getLocale returns whatever was set. toString joins locale,
 * content and hiduke with no separators.
 */
package info.androidx.workcalenf.db;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances be written with standard Java object serialization;
 * every field is a String or Long, which are serializable too.
 */
public class Holiday implements Serializable
{
  public static final String TABLE_NAME = "holiday";
  public static final String COLUMN_ID = "_id";
  public static final String COLUMN_ID_NAME = "calenid";
  public static final String COLUMN_LOCALE = "locale";
  public static final String COLUMN_LOCALE_NAME = "locale";
  public static final String COLUMN_CONTENT = "content";
  public static final String COLUMN_CONTENT_NAME = "content";
  public static final String COLUMN_HIDUKE = "hiduke";
  public static final String COLUMN_HIDUKE_NAME = "date";

  private Long rowid = null;
  private String locale = null;
  private String content = null;
  private String hiduke = null;

    
  public Holiday(){
	  ini();
  }

  /**
   * rowid is not reset, so a loaded record keeps its id.
   */
  public void ini(){
	  locale = "";
	  content = "";
	  hiduke = "";
  }
  
  public Long getRowid()
  {
    return rowid;
  }

  public void setRowid(Long rowid)
  {
    this.rowid = rowid;
  }

  public String getLocale()
  {
    return locale;
  }

  public void setLocale(String locale)
  {
    this.locale = locale;
  }

  public String getContent()
  {
    if (content == null) content="";
	return content;
  }

  public void setContent(String content)
  {
    this.content = content;
  }

  public String getHiduke()
  {
    if (hiduke == null) hiduke="";
	return hiduke;
  }

  public void setHiduke(String hiduke)
  {
    // Unlike DayMemo.setHiduke, the date is stored as given with no parsing or length check.
    this.hiduke = hiduke;
  }

  @Override
  public String toString()
  {
    // For example locale "ja", content "X" and hiduke "D" give "jaXD"; a null locale appears as
    // "null".
    StringBuilder buf = new StringBuilder();

    buf.append(getLocale());
    buf.append(getContent());
    buf.append(getHiduke());
    return buf.toString();
  }
}
