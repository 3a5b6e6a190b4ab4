/*
 * Shared constants and helpers for calendar exporters such as PdfWriter: layout enums, folder
 * paths built from the user's home directory and the platform separator, the embedded Derby
 * database URL, fixed English weekday and month names, date formatters, and default methods for
 * closing a connection, formatting a float and converting millimetres to points. Every field is an
 * implicit public static final constant, computed once when the interface is initialised, so
 * implementers read them unqualified.
 */
package ie.rennotec.calendarmonths;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.time.format.DateTimeFormatter;

public interface CalendarExportable
{
  enum Alignment
  {
    RIGHT,
    CENTER,
    LEFT
  }

  enum CellType
  {
    MONTH,
    WEEKDAY,
    WEEKEND,
    DAY,
    DAY_INFO,
    LOGO
  }

  enum ShapeType
  {
    HOR_LINE,
    VER_LINE,
    RECT_ROUND_STROKE,
    RECT_ROUND_FILL,
    RECT_SQUARE_STROKE,
    RECT_SQUARE_FILL,
    CIRCLE
  }

  enum CaseStyle
  {
    UPPER,
    LOWER,
    INITIAL,
    SHORT
  }

  enum VerticalAlignment
  {
    TOP,
    BOTTOM,
    CENTER
  }

  String NEWLINE = String.format("%n");
  String HOME_PATH = System.getProperty("user.home");
  String LINE_SEPARATOR = System.getProperty("line.separator");
  String FILE_SEPARATOR = System.getProperty("file.separator");

  /**
   * The embedded Derby URL points at a folder under the home directory, and the create attribute
   * asks Derby to build the database there on first connect if it is absent.
   */
  String DB_URL = "jdbc:derby:" + HOME_PATH + FILE_SEPARATOR + "PYXIS_CALENDARMONTHS" + FILE_SEPARATOR + "PYXIS_CALENDARMONTHS_Database" + "; create=true";
  String PREFERENCES_PATH = HOME_PATH + FILE_SEPARATOR + "PYXIS_CALENDARMONTHS" + FILE_SEPARATOR + "Preferences";

  String[] COLOUR_NAMES = {"WHITE",
          "BLACK",
          "CYAN",
          "MAGENTA",
          "YELLOW",
          "RED",
          "GREEN",
          "BLUE",
          "LIGHT_GRAY"};

  final String FONTS_PATH = HOME_PATH + FILE_SEPARATOR + "Library" + FILE_SEPARATOR + "Fonts";
  final String PATH_TO_WORKING_DIRECTORY = HOME_PATH + FILE_SEPARATOR + "PYXIS" + FILE_SEPARATOR + "Pyxis_Working_Directory";

  final String SESSION_DIRECTORY_PATH = HOME_PATH + FILE_SEPARATOR + "PYXIS" + FILE_SEPARATOR + "Pyxis_Session_Directory";
  final String FULL_PATH_TO_WORKING_DIRECTORY = HOME_PATH + FILE_SEPARATOR + "PYXIS" + FILE_SEPARATOR + "Pyxis Calendar" + FILE_SEPARATOR + "Pyxis_Working_Directory" + FILE_SEPARATOR;
  final String FULL_PATH_TO_PREFS_DIRECTORY = HOME_PATH + FILE_SEPARATOR + "PYXIS" + FILE_SEPARATOR + "Pyxis_Preferences_Directory" + FILE_SEPARATOR;
  final String ASSETS_PATH = HOME_PATH + FILE_SEPARATOR + "PYXIS" + FILE_SEPARATOR + "Pyxis Calendar" + FILE_SEPARATOR + "Pyxis_ASSETS" + FILE_SEPARATOR;
  final String SESSION_DIRECTORY_FULL_PATH = HOME_PATH + FILE_SEPARATOR + "PYXIS" + FILE_SEPARATOR + "Pyxis Calendar" + FILE_SEPARATOR + "Pyxis_Session_Directory" + FILE_SEPARATOR;
  String DATABASE_URL = DB_URL;

  /**
   * The weekday arrays run Monday first, so index 0 is Monday and index 6 is Sunday; all four
   * share this order and differ only in case or length.
   */
  final String[] WEEKDAY_NAMES = {"MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY", "SUNDAY"};
  final String[] WEEKDAY_SHORT_NAMES = {"MON", "TUE", "WED", "THU", "FRI", "SAT", "SUN"};
  final String[] WEEKDAY_LOWER_NAMES = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"};
  final String[] WEEKDAY_TITLE_NAMES = {"Monday","Tuesday","Wednesday","Thursday","Friday","Saturday","Sunday"};
  final String[] MONTH_NAMES = {"JANUARY", "FEBRUARY", "MARCH", "APRIL", "MAY", "JUNE", "JULY", "AUGUST", "SEPTEMBER", "OCTOBER", "NOVEMBER", "DECEMBER"};

  DateTimeFormatter DAY_MONTH_YEAR_FORMATTER = DateTimeFormatter.ofPattern("dd-MM-yyyy");
  SimpleDateFormat DAY_MONTH_YEAR_LEGACY_FORMAT = new SimpleDateFormat("dd-MM-yyyy");
  DateTimeFormatter ISO_DATE_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd");


  /**
   * A null connection is ignored, and a SQLException from close is printed rather than thrown, so
   * callers can call this unconditionally in cleanup.
   */
  default void closeDatabaseConnection(Connection conn)
  {
    try
    {
      if (conn != null)
      {
        conn.close();
      }
    } catch (SQLException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * new BigDecimal(float) takes the exact binary value and rounds that: 0.125f is exact and
   * HALF_EVEN gives "0.12", while 1.005f is stored just below 1.005 and gives "1.00"; scale 2
   * keeps both decimals, so 2.5f gives "2.50".
   */
  default String roundFloatToStr(float val)
  {
    BigDecimal bd = new BigDecimal(val).setScale(2, RoundingMode.HALF_EVEN);
    return bd.toString();
  }

  /**
   * 72 points per inch over 25.4 mm per inch, so 1 mm is about 2.835 points and 210 mm gives about
   * 595.3 points.
   */
  default float getPts(float mm)
  {
    return 72.0f * mm / 25.4f;
  }
}
