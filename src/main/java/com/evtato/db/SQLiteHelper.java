/*
 * Defines the on-device SQLite schema as ten tables and manages creating and replacing them
 * through Android's SQLiteOpenHelper. Each table has a public name constant, public column-name
 * constants for building queries, and a private CREATE TABLE IF NOT EXISTS string assembled from
 * those same constants, so each column name is written in one place. The constructor opens
 * nothing. The first call to getWritableDB or getReadableDB opens the file, and the framework then
 * calls onCreate for a new file, or onUpgrade or onDowngrade when the stored version differs from
 * DATABASE_VERSION. An upgrade empties every table except UserMaster by dropping and rebuilding
 * it.
 */
package com.evtato.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * SQLiteOpenHelper caches the database it opens, so repeated getter calls on one instance return
 * the same connection object, while separately constructed helpers each open their own connection
 * to the same file.
 */
public class SQLiteHelper extends SQLiteOpenHelper {


    /**
     * The file is looked up by this name in the app's databases directory; a different name would
     * make the helper create a new empty database beside the old file rather than reuse it.
     */
    private static final String DATABASE_NAME = "sujeston.db";
    /**
     * On each open SQLiteOpenHelper compares this with the version stored in the file: a larger
     * value here calls onUpgrade, a smaller one calls onDowngrade, and an equal one calls neither.
     * For example, a file stored at 9 gets onUpgrade(db, 9, 10) on its first open by this build,
     * which empties the cached tables; raising the value to 11 would do that again. The value must
     * be at least 1 or the constructor throws.
     */
    private static final int DATABASE_VERSION = 10;

    /**
     * Resolves to "SQLiteHelper"; it is an instance field, so only a constructed helper has it,
     * and onUpgrade reads it for its log line.
     */
    String TAG = SQLiteHelper.class.getSimpleName();

    /**
     * Only records the name and version; no disk access happens until one of the getters below
     * runs.
     */
    public SQLiteHelper(Context context) {
        // A null cursor factory makes queries return the framework's default cursor type.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    /**
     * The first call opens or creates the file and runs onCreate, onUpgrade or onDowngrade inside
     * that call, so it does disk work and throws SQLiteException if the database cannot be opened
     * for writing.
     */
    public SQLiteDatabase getWritableDB() {
        return getWritableDatabase();
    }

    /**
     * Normally returns the same read-write connection as getWritableDB; the framework falls back
     * to a read-only open only when a writable open fails, for example on full storage, so writes
     * through the returned object are not guaranteed.
     */
    public SQLiteDatabase getReadableDB() {
        return getReadableDatabase();
    }


    //-----------------------TABLE USER MASTER----------------------------------


    /*Table User Master*/
    public static final String TABLE_USERMASTER = "UserMaster";

    /*Columns of table UserMaster*/
    public static final String USERMASTER_ID = "_id";
    /**
     * UserMaster is the only table whose rows survive onUpgrade. Its _id is an AUTOINCREMENT
     * integer key, so SQLite hands out rising row ids and never reuses one after a delete. UserId
     * is a separate text column with no uniqueness constraint, so inserting the same UserId twice
     * gives two rows.
     */
    public static final String USERMASTER_UserId = "UserId";
    public static final String USERMASTER_Name = "Name";
    public static final String USERMASTER_Email = "Email";
    public static final String USERMASTER_DOB = "DOB";
    public static final String USERMASTER_MobileNo = "MobileNo";
    public static final String USERMASTER_Gender = "Gender";
    public static final String USERMASTER_SocialLink = "SocialLink";
    public static final String USERMASTER_SocialID = "SocialID";
    public static final String USERMASTER_SocialType = "SocialType";
    public static final String USERMASTER_Lattitude = "Lattitude";
    public static final String USERMASTER_Longitude = "Longitude";
    public static final String USERMASTER_Location = "Location";
    public static final String USERMASTER_ProfilePic = "ProfilePic";
    public static final String USERMASTER_CoverPic = "CoverPic";
    public static final String USERMASTER_ServerProfilePic = "ServerProfilePic";
    public static final String USERMASTER_ServerCoverPic = "ServerCoverPic";
    public static final String USERMASTER_SwitchSocialID = "SwitchSocialID";
    /**
     * MobileVerified and IsLoggedIn are INTEGER because SQLite has no boolean type. Every other
     * user column, including DOB, Lattitude and Longitude, is text, so a comparison on them is a
     * string comparison: "10" sorts before "9".
     */
    public static final String USERMASTER_MobileVerified = "MobileVerified";
    public static final String USERMASTER_IS_LOGGED_IN = "IsLoggedIn";


    /*Creation Of table*/
    private static final String CREATE_USERMASTER = "CREATE TABLE IF NOT EXISTS " + TABLE_USERMASTER + "(" + USERMASTER_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + USERMASTER_UserId + " text," + USERMASTER_Name + " text," + USERMASTER_Email + " text," + USERMASTER_DOB + " text,"
            + USERMASTER_MobileNo + " text," + USERMASTER_Gender + " text," + USERMASTER_SocialLink + " text," + USERMASTER_SocialID + " text,"
            + USERMASTER_SocialType + " text," + USERMASTER_Lattitude + " text," + USERMASTER_Longitude + " text," + USERMASTER_Location + " text,"
            + USERMASTER_ProfilePic + " text," + USERMASTER_CoverPic + " text," + USERMASTER_ServerProfilePic + " text," + USERMASTER_ServerCoverPic + " text,"
            + USERMASTER_SwitchSocialID + " text," + USERMASTER_MobileVerified + " INTEGER,"
            + USERMASTER_IS_LOGGED_IN + " INTEGER);";

    //-----------------------TABLE USER MASTER----------------------------------


    //-----------------------TABLE CONTACTS MASTER----------------------------------

    /*Table Contacts Master*/
    public static final String TABLE_CONTACTSMASTER = "ContactsMaster";

    /*Columns of table Contacts*/
    public static final String CONTACTSMASTER_ID = "_id";
    /**
     * ContactsMaster is keyed by an autoincrement _id, so ContactID is not unique and inserting
     * the same contact again adds another row unless the caller deletes first. ContactNo and
     * CountryCode have INTEGER affinity, so numbers above 2147483647 must be read with getLong
     * rather than getInt.
     */
    public static final String CONTACTSMASTER_ContactID = "ContactID";
    public static final String CONTACTSMASTER_FullName = "FullName";
    public static final String CONTACTSMASTER_ContactNo = "ContactNo";
    public static final String CONTACTSMASTER_CountryCode = "CountryCode";

    /*Creation Of table*/
    private static final String CREATE_CONTACTSMASTER = "CREATE TABLE IF NOT EXISTS " + TABLE_CONTACTSMASTER + "(" + CONTACTSMASTER_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + CONTACTSMASTER_ContactID + " text," + CONTACTSMASTER_FullName + " text," + CONTACTSMASTER_ContactNo + " INTEGER,"
            + CONTACTSMASTER_CountryCode + " INTEGER);";

     /*---------------------TABLE CONTACTS MASTER--------------------------------*/


    /*----------------- TABLE CATEGORY MASTER-----------------------*/

    /*Table Category Master*/
    public static final String TABLE_CATEGORYMASTER = "CategoryMaster";

    /*Columns of table CategoryMaster*/
    public static final String CATEGORYMASTER_ID = "_id";
    /**
     * CategoryMaster keeps the category's own id as text in CategoryId beside the local _id.
     * CategoryOrder is INTEGER, so ORDER BY on it sorts numerically (2 before 10), and IsActive is
     * held as an integer.
     */
    public static final String CATEGORYMASTER_CategoryID = "CategoryId";
    public static final String CATEGORYMASTER_CategoryName = "CategoryName";
    public static final String CATEGORYMASTER_ImagePath = "ImagePath";
    /**
     * The stored name is CategoryOrder and not a bare Order, which is an SQL keyword and would
     * make the unquoted CREATE statement fail.
     */
    public static final String CATEGORYMASTER_Order = "CategoryOrder";
    public static final String CATEGORYMASTER_IsActive = "IsActive";

    /*Creation of table CategoryMaster*/
    private static final String CREATE_CATEGORYMASTER = "CREATE TABLE IF NOT EXISTS " + TABLE_CATEGORYMASTER + "(" + CATEGORYMASTER_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            CATEGORYMASTER_CategoryID + " text," + CATEGORYMASTER_CategoryName + " text," + CATEGORYMASTER_ImagePath + " text," +
            CATEGORYMASTER_Order + " INTEGER," + CATEGORYMASTER_IsActive + " INTEGER);";

    /*---------------------TABLE CATEGORY MASTER--------------------------------*/


    /*----------------- TABLE SUB CATEGORY MASTER-----------------------*/

    /*Table Sub Category Master*/
    public static final String TABLE_SUBCATEGORYMASTER = "SubCategoryMaster";

    /*Columns of table SubCategoryMaster*/
    public static final String SUBCATEGORYMASTER_ID = "_id";
    /**
     * SubCategoryMaster points to a category only by the value in its CategoryID text column, with
     * no foreign key, so deleting a category leaves its subcategory rows in place. Status is text
     * here, unlike the integer IsActive of CategoryMaster, so filters on it compare strings.
     */
    public static final String SUBCATEGORYMASTER_StringID = "StringID";
    public static final String SUBCATEGORYMASTER_CategoryID = "CategoryID";
    public static final String SUBCATEGORYMASTER_ImagePath = "ImagePath";
    public static final String SUBCATEGORYMASTER_Status = "Status";
    public static final String SUBCATEGORYMASTER_StringText = "StringText";

    /*Creation of table SubCategoryMaster*/
    private static final String CREATE_SUBCATEGORYMASTER = "CREATE TABLE IF NOT EXISTS " + TABLE_SUBCATEGORYMASTER + "(" + SUBCATEGORYMASTER_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + SUBCATEGORYMASTER_StringID + " text," + SUBCATEGORYMASTER_CategoryID + " text," + SUBCATEGORYMASTER_ImagePath + " text,"
            + SUBCATEGORYMASTER_Status + " text," + SUBCATEGORYMASTER_StringText + " text);";

    /*---------------------TABLE SUB CATEGORY MASTER--------------------------------*/


    /*----------------- TABLE BOARD MASTER-----------------------*/

    /*Table BoardMaster*/
    public static final String TABLE_BOARDMASTER = "BoardMaster";


    /*Columns of table BoardMaster*/
    public static final String BOARDMASTER_ID = "_id";
    /**
     * BoardMaster has an autoincrement _id while BoardID is plain text with no unique constraint,
     * so a board inserted twice appears twice. Views, Comments, Likes, Suggested, Activity, Saved
     * and BoardNotitifcation are INTEGER, and so is the IsSuggestionOn column. The rest, including
     * CreatedOn and ModifiedOn, are text, so sorting by date depends on how the stored strings
     * sort.
     */
    public static final String BOARDMASTER_BoardID = "BoardID";
    public static final String BOARDMASTER_BoardName = "BoardName";
    public static final String BOARDMASTER_StringID = "StringID";
    public static final String BOARDMASTER_CategoryID = "CategoryID";
    public static final String BOARDMASTER_CreatedOn = "CreatedOn";
    public static final String BOARDMASTER_CreatedBy = "CreatedBy";
    public static final String BOARDMASTER_BoardStatus = "BoardStatus";
    /**
     * The identifier and the stored column name differ: the column is "IsSuggestionOn", and
     * JoinedBoardMaster uses the same string, so hand-written SQL must use that name.
     */
    public static final String BOARDMASTER_IsEvtatoOn = "IsSuggestionOn";
    public static final String BOARDMASTER_CoverImagePath = "CoverImagePath";
    public static final String BOARDMASTER_CoverImagePathThumb = "CoverImagePathThumb";
    public static final String BOARDMASTER_ModifiedOn = "ModifiedOn";
    public static final String BOARDMASTER_Views = "Views";
    public static final String BOARDMASTER_Comments = "Comments";
    public static final String BOARDMASTER_Likes = "Likes";
    public static final String BOARDMASTER_BoardType = "BoardType";
    public static final String BOARDMASTER_BoardURL = "BoardURL";
    public static final String BOARDMASTER_Suggested = "Suggested";
    public static final String BOARDMASTER_Activity = "Activity";
    public static final String BOARDMASTER_Saved = "Saved";
    /**
     * SQL must spell this column exactly as the string here, which JoinedBoardMaster shares; any
     * other spelling fails with "no such column".
     */
    public static final String BOARDMASTER_BoardNotitifcation = "BoardNotitifcation";
    public static final String BOARDMASTER_Flag = "Flag";

    /*Creation of table BoardMaster*/
    private static final String CREATE_BOARDMASTER = "CREATE TABLE IF NOT EXISTS " + TABLE_BOARDMASTER + "(" + BOARDMASTER_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + BOARDMASTER_BoardID + " text," + BOARDMASTER_BoardName + " text," + BOARDMASTER_StringID + " text," + BOARDMASTER_CategoryID + " text,"
            + BOARDMASTER_CreatedOn + " text," + BOARDMASTER_CreatedBy + " text," + BOARDMASTER_BoardStatus + " text,"
            + BOARDMASTER_IsEvtatoOn + " INTEGER," + BOARDMASTER_CoverImagePath + " text," + BOARDMASTER_CoverImagePathThumb + " text,"
            + BOARDMASTER_ModifiedOn + " text," + BOARDMASTER_Views + " INTEGER," + BOARDMASTER_Comments + " INTEGER,"
            + BOARDMASTER_Likes + " INTEGER," + BOARDMASTER_BoardType + " text," + BOARDMASTER_BoardURL + " text,"
            + BOARDMASTER_Suggested + " INTEGER," + BOARDMASTER_Activity + " INTEGER," + BOARDMASTER_Saved + " INTEGER,"
            + BOARDMASTER_BoardNotitifcation + " INTEGER," + BOARDMASTER_Flag + " text);";

    /*---------------------TABLE BOARD MASTER--------------------------------*/

    /*----------------- TABLE BOARD ITEMS MASTER-----------------------*/


    /*Table BOARDItemsMaster*/
    public static final String TABLE_BOARDITEMSMASTER = "BOARDItemsMaster";

    /*Columns of table BOARDItemsMaster*/
    public static final String BOARDITEMSMASTER_ItemID = "ItemID";
    /**
     * BOARDItemsMaster is keyed on the text ItemID and has no _id, so a second insert with an
     * existing ItemID violates the primary key. SQLiteDatabase.insert then returns -1, while
     * insertWithOnConflict with CONFLICT_REPLACE overwrites the row. With no _id column, a
     * CursorAdapter over this table needs the key aliased as _id in the query. BoardID links an
     * item to a board by value only.
     */
    public static final String BOARDITEMSMASTER_BoardID = "BoardID";
    public static final String BOARDITEMSMASTER_WorkFlowDtlsID = "WorkFlowDtlsID";
    public static final String BOARDITEMSMASTER_ItemName = "ItemName";
    public static final String BOARDITEMSMASTER_PictureLink = "PictureLink";
    public static final String BOARDITEMSMASTER_SourceLink = "SourceLink";
    public static final String BOARDITEMSMASTER_Keywords = "Keywords";
    public static final String BOARDITEMSMASTER_AddedBy = "AddedBy";
    public static final String BOARDITEMSMASTER_AddedByID = "AddedByID";
    /**
     * Coordinates are text, as in UserMaster, and so are CalDate, CalTime and DayOfWeek.
     * ItemSaveCount, IsInappropriate, IsRead, ItemSuggestionCount and ItemActivityCount are the
     * only INTEGER columns in this table.
     */
    public static final String BOARDITEMSMASTER_Lattitude = "Lattitude";
    public static final String BOARDITEMSMASTER_Longitude = "Longitude";
    public static final String BOARDITEMSMASTER_ActionAlias = "ActionAlias";
    public static final String BOARDITEMSMASTER_ItemSaveCount = "ItemSaveCount";
    public static final String BOARDITEMSMASTER_AddedOn = "AddedOn";
    public static final String BOARDITEMSMASTER_Description = "Description";
    public static final String BOARDITEMSMASTER_IsInappropriate = "IsInappropriate";
    public static final String BOARDITEMSMASTER_IsRead = "IsRead";
    public static final String BOARDITEMSMASTER_ItemType = "ItemType";
    public static final String BOARDITEMSMASTER_PhoneNo = "PhoneNo";
    public static final String BOARDITEMSMASTER_CalDate = "CalDate";
    public static final String BOARDITEMSMASTER_CalTime = "CalTime";
    public static final String BOARDITEMSMASTER_DayOfWeek = "DayOfWeek";
    public static final String BOARDITEMSMASTER_ItemSuggestionCount = "ItemSuggestionCount";
    public static final String BOARDITEMSMASTER_ItemActivityCount = "ItemActivityCount";

    /*Creation of table BOARDItemsMaster*/
    private static final String CREATE_BOARDITEMSMASTER = "CREATE TABLE IF NOT EXISTS " + TABLE_BOARDITEMSMASTER + "(" + BOARDITEMSMASTER_ItemID + " text PRIMARY KEY,"
            + BOARDITEMSMASTER_BoardID + " text," + BOARDITEMSMASTER_WorkFlowDtlsID + " text," + BOARDITEMSMASTER_ItemName + " text,"
            + BOARDITEMSMASTER_PictureLink + " text," + BOARDITEMSMASTER_SourceLink + " text," + BOARDITEMSMASTER_Keywords + " text,"
            + BOARDITEMSMASTER_AddedBy + " text," + BOARDITEMSMASTER_AddedByID + " text," + BOARDITEMSMASTER_Lattitude + " text,"
            + BOARDITEMSMASTER_Longitude + " text," + BOARDITEMSMASTER_ActionAlias + " text," + BOARDITEMSMASTER_ItemSaveCount + " INTEGER,"
            + BOARDITEMSMASTER_AddedOn + " text," + BOARDITEMSMASTER_Description + " text," + BOARDITEMSMASTER_IsInappropriate + " INTEGER,"
            + BOARDITEMSMASTER_IsRead + " INTEGER," + BOARDITEMSMASTER_ItemType + " text," + BOARDITEMSMASTER_PhoneNo + " text,"
            + BOARDITEMSMASTER_CalDate + " text," + BOARDITEMSMASTER_CalTime + " text," + BOARDITEMSMASTER_DayOfWeek + " text,"
            + BOARDITEMSMASTER_ItemSuggestionCount + " INTEGER," + BOARDITEMSMASTER_ItemActivityCount + " INTEGER);";

    /*---------------------TABLE BOARD ITEMS MASTER--------------------------------*/


    /*----------------- TABLE FRIEND MASTER-----------------------*/

    /*Table FRIEND MASTER*/
    public static final String TABLE_FRIENDMASTER = "FriendMaster";


    /*Columns of table FriendMaster*/
    public static final String FRIENDMASTER_ID = "_id";
    /**
     * FriendMaster is keyed on the text FriendID and has no _id, so each FriendID is held at most
     * once and a duplicate insert is rejected unless a replace conflict strategy is used. Likes,
     * Comments, Views, Activities and BoardCount are integers, while Status, StatusText and
     * FollowStatus are text.
     */
    public static final String FRIENDMASTER_FriendID = "FriendID";
    public static final String FRIENDMASTER_UserDataID = "UserDataID";
    public static final String FRIENDMASTER_FullName = "FullName";
    public static final String FRIENDMASTER_ContactType = "ContactType";
    public static final String FRIENDMASTER_EmailID = "EmailID";
    public static final String FRIENDMASTER_SocialID = "SocialID";
    public static final String FRIENDMASTER_UserID = "UserID";
    public static final String FRIENDMASTER_ProfilePic = "ProfilePic";
    public static final String FRIENDMASTER_ProfilePicThumb = "ProfilePicThumb";
    /**
     * BoardID and BoardName repeat board data as plain text; no constraint keeps them in step with
     * BoardMaster.
     */
    public static final String FRIENDMASTER_BoardID = "BoardID";
    public static final String FRIENDMASTER_BoardName = "BoardName";
    public static final String FRIENDMASTER_Likes = "Likes";
    public static final String FRIENDMASTER_Comments = "Comments";
    public static final String FRIENDMASTER_Views = "Views";
    public static final String FRIENDMASTER_Activities = "Activities";
    public static final String FRIENDMASTER_BoardCount = "BoardCount";
    public static final String FRIENDMASTER_Status = "Status";
    public static final String FRIENDMASTER_StatusText = "StatusText";
    public static final String FRIENDMASTER_FollowStatus = "FollowStatus";

    /*Creation of table FriendMaster*/
    private static final String CREATE_FRIENDMASTER = "CREATE TABLE IF NOT EXISTS " + TABLE_FRIENDMASTER + "(" + FRIENDMASTER_FriendID + " text PRIMARY KEY,"
            + FRIENDMASTER_UserDataID + " text," + FRIENDMASTER_FullName + " text," + FRIENDMASTER_ContactType + " text,"
            + FRIENDMASTER_EmailID + " text," + FRIENDMASTER_SocialID + " text," + FRIENDMASTER_UserID + " text,"
            + FRIENDMASTER_ProfilePic + " text," + FRIENDMASTER_ProfilePicThumb + " text," + FRIENDMASTER_BoardID + " text,"
            + FRIENDMASTER_BoardName + " text," + FRIENDMASTER_Likes + " INTEGER," + FRIENDMASTER_Comments + " INTEGER,"
            + FRIENDMASTER_Views + " INTEGER," + FRIENDMASTER_Activities + " INTEGER," + FRIENDMASTER_BoardCount + " INTEGER,"
            + FRIENDMASTER_Status + " text," + FRIENDMASTER_StatusText + " text," + FRIENDMASTER_FollowStatus + " text);";

    /*---------------------TABLE FRIEND MASTER--------------------------------*/


    /*----------------- TABLE JOINED  BOARD MASTER-----------------------*/

    /*Table JoinedBoardMaster*/
    public static final String TABLE_JOINEDBOARDMASTER = "JoinedBoardMaster";

    /*Columns of table JoinedBoardMaster*/
    public static final String JOINEDBOARDMASTER_ID = "_id";
    /**
     * JoinedBoardMaster repeats BoardMaster's columns with the same names, types and order and
     * adds ProfilePic and Username at the end, so a cursor over either table can be read with the
     * shared column names. Neither definition follows a change to the other; both CREATE strings
     * have to be edited together.
     */
    public static final String JOINEDBOARDMASTER_BoardID = "BoardID";
    public static final String JOINEDBOARDMASTER_BoardName = "BoardName";
    public static final String JOINEDBOARDMASTER_StringID = "StringID";
    public static final String JOINEDBOARDMASTER_CategoryID = "CategoryID";
    public static final String JOINEDBOARDMASTER_CreatedOn = "CreatedOn";
    public static final String JOINEDBOARDMASTER_CreatedBy = "CreatedBy";
    public static final String JOINEDBOARDMASTER_BoardStatus = "BoardStatus";
    public static final String JOINEDBOARDMASTER_IsEvtatoOn = "IsSuggestionOn";
    public static final String JOINEDBOARDMASTER_CoverImagePath = "CoverImagePath";
    public static final String JOINEDBOARDMASTER_CoverImagePathThumb = "CoverImagePathThumb";
    public static final String JOINEDBOARDMASTER_ModifiedOn = "ModifiedOn";
    public static final String JOINEDBOARDMASTER_Views = "Views";
    public static final String JOINEDBOARDMASTER_Comments = "Comments";
    public static final String JOINEDBOARDMASTER_Likes = "Likes";
    public static final String JOINEDBOARDMASTER_BoardType = "BoardType";
    public static final String JOINEDBOARDMASTER_BoardURL = "BoardURL";
    public static final String JOINEDBOARDMASTER_Suggested = "Suggested";
    public static final String JOINEDBOARDMASTER_Activity = "Activity";
    public static final String JOINEDBOARDMASTER_Saved = "Saved";
    public static final String JOINEDBOARDMASTER_BoardNotitifcation = "BoardNotitifcation";
    public static final String JOINEDBOARDMASTER_Flag = "Flag";

    public static final String JOINEDBOARDMASTER_ProfilePic = "ProfilePic";
    /**
     * The stored column is "Username"; SQLite matches identifiers without regard to case, so SQL
     * may write it either way.
     */
    public static final String JOINEDBOARDMASTER_UserName = "Username";

    /*Creation of table JoinedBoardMaster*/
    private static final String CREATE_JOINEDBOARDMASTER = "CREATE TABLE IF NOT EXISTS " + TABLE_JOINEDBOARDMASTER + "(" + JOINEDBOARDMASTER_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + JOINEDBOARDMASTER_BoardID + " text," + JOINEDBOARDMASTER_BoardName + " text," + JOINEDBOARDMASTER_StringID + " text," + JOINEDBOARDMASTER_CategoryID + " text,"
            + JOINEDBOARDMASTER_CreatedOn + " text," + JOINEDBOARDMASTER_CreatedBy + " text," + JOINEDBOARDMASTER_BoardStatus + " text,"
            + JOINEDBOARDMASTER_IsEvtatoOn + " INTEGER," + JOINEDBOARDMASTER_CoverImagePath + " text," + JOINEDBOARDMASTER_CoverImagePathThumb + " text,"
            + JOINEDBOARDMASTER_ModifiedOn + " text," + JOINEDBOARDMASTER_Views + " INTEGER," + JOINEDBOARDMASTER_Comments + " INTEGER,"
            + JOINEDBOARDMASTER_Likes + " INTEGER," + JOINEDBOARDMASTER_BoardType + " text," + JOINEDBOARDMASTER_BoardURL + " text,"
            + JOINEDBOARDMASTER_Suggested + " INTEGER," + JOINEDBOARDMASTER_Activity + " INTEGER," + JOINEDBOARDMASTER_Saved + " INTEGER,"
            + JOINEDBOARDMASTER_BoardNotitifcation + " INTEGER," + JOINEDBOARDMASTER_Flag + " text," + JOINEDBOARDMASTER_ProfilePic + " text,"
            + JOINEDBOARDMASTER_UserName + " text);";

    /*---------------------TABLE JOINED  BOARD MASTER--------------------------------*/


    /*----------------- TABLE JOINED BOARD ITEMS MASTER-----------------------*/


    /*Table JoinedBoardItemsMaster*/
    public static final String TABLE_JOINEDBOARDITEMSMASTER = "JoinedBoardItemsMaster";


    /*Columns of table JoinedBoardItemsMaster*/
    public static final String JOINEDBOARDITEMSMASTER_ItemID = "ItemID";
    /**
     * JoinedBoardItemsMaster copies BOARDItemsMaster column for column, keyed on a text ItemID
     * with the same types. The same item can therefore sit in both tables at once, and the
     * one-row-per-ItemID rule holds within each table separately.
     */
    public static final String JOINEDBOARDITEMSMASTER_BoardID = "BoardID";
    public static final String JOINEDBOARDITEMSMASTER_WorkFlowDtlsID = "WorkFlowDtlsID";
    public static final String JOINEDBOARDITEMSMASTER_ItemName = "ItemName";
    public static final String JOINEDBOARDITEMSMASTER_PictureLink = "PictureLink";
    public static final String JOINEDBOARDITEMSMASTER_SourceLink = "SourceLink";
    public static final String JOINEDBOARDITEMSMASTER_Keywords = "Keywords";
    public static final String JOINEDBOARDITEMSMASTER_AddedBy = "AddedBy";
    public static final String JOINEDBOARDITEMSMASTER_AddedByID = "AddedByID";
    public static final String JOINEDBOARDITEMSMASTER_Lattitude = "Lattitude";
    public static final String JOINEDBOARDITEMSMASTER_Longitude = "Longitude";
    public static final String JOINEDBOARDITEMSMASTER_ActionAlias = "ActionAlias";
    public static final String JOINEDBOARDITEMSMASTER_ItemSaveCount = "ItemSaveCount";
    public static final String JOINEDBOARDITEMSMASTER_AddedOn = "AddedOn";
    public static final String JOINEDBOARDITEMSMASTER_Description = "Description";
    public static final String JOINEDBOARDITEMSMASTER_IsInappropriate = "IsInappropriate";
    public static final String JOINEDBOARDITEMSMASTER_IsRead = "IsRead";
    public static final String JOINEDBOARDITEMSMASTER_ItemType = "ItemType";
    public static final String JOINEDBOARDITEMSMASTER_PhoneNo = "PhoneNo";
    public static final String JOINEDBOARDITEMSMASTER_CalDate = "CalDate";
    public static final String JOINEDBOARDITEMSMASTER_CalTime = "CalTime";
    public static final String JOINEDBOARDITEMSMASTER_DayOfWeek = "DayOfWeek";
    public static final String JOINEDBOARDITEMSMASTER_ItemSuggestionCount = "ItemSuggestionCount";
    public static final String JOINEDBOARDITEMSMASTER_ItemActivityCount = "ItemActivityCount";

    /*Creation of table JoinedBoardItemsMaster*/
    private static final String CREATE_JOINEDBOARDITEMSMASTER = "CREATE TABLE IF NOT EXISTS " + TABLE_JOINEDBOARDITEMSMASTER + "(" + JOINEDBOARDITEMSMASTER_ItemID + " text PRIMARY KEY,"
            + JOINEDBOARDITEMSMASTER_BoardID + " text," + JOINEDBOARDITEMSMASTER_WorkFlowDtlsID + " text," + JOINEDBOARDITEMSMASTER_ItemName + " text,"
            + JOINEDBOARDITEMSMASTER_PictureLink + " text," + JOINEDBOARDITEMSMASTER_SourceLink + " text," + JOINEDBOARDITEMSMASTER_Keywords + " text,"
            + JOINEDBOARDITEMSMASTER_AddedBy + " text," + JOINEDBOARDITEMSMASTER_AddedByID + " text," + JOINEDBOARDITEMSMASTER_Lattitude + " text,"
            + JOINEDBOARDITEMSMASTER_Longitude + " text," + JOINEDBOARDITEMSMASTER_ActionAlias + " text," + JOINEDBOARDITEMSMASTER_ItemSaveCount + " INTEGER,"
            + JOINEDBOARDITEMSMASTER_AddedOn + " text," + JOINEDBOARDITEMSMASTER_Description + " text," + JOINEDBOARDITEMSMASTER_IsInappropriate + " INTEGER,"
            + JOINEDBOARDITEMSMASTER_IsRead + " INTEGER," + JOINEDBOARDITEMSMASTER_ItemType + " text," + JOINEDBOARDITEMSMASTER_PhoneNo + " text,"
            + JOINEDBOARDITEMSMASTER_CalDate + " text," + JOINEDBOARDITEMSMASTER_CalTime + " text," + JOINEDBOARDITEMSMASTER_DayOfWeek + " text,"
            + JOINEDBOARDITEMSMASTER_ItemSuggestionCount + " INTEGER," + JOINEDBOARDITEMSMASTER_ItemActivityCount + " INTEGER);";


    /*---------------------TABLE  JOINED BOARD ITEMS MASTER--------------------------------*/

    /*----------------- TABLE BOARDWORK FLOW MASTER-----------------------*/

    /*Table BoardWorkFlowMaster*/
    public static final String TABLE_BOARDWORKFLOWMASTER = "BoardWorkFlowMaster";

    /*Columns of table BoardWorkFlowMaster*/
    public static final String BOARDWORKFLOW_PRIMARYID = "PrimaryID";
    /**
     * BoardWorkFlowMaster is keyed on the text PrimaryID, so WorkflowID and BoardID may repeat
     * across rows. Every column here is text, Flag included, unlike the integer flags of the other
     * tables.
     */
    public static final String BOARDWORKFLOW_WorkflowID = "WorkflowID";
    public static final String BOARDWORKFLOW_WorkflowName = "WorkflowName";
    public static final String BOARDWORKFLOW_BoardID = "BoardID";
    public static final String BOARDWORKFLOW_BoardUserName = "BoardUserName";
    public static final String BOARDWORKFLOW_BoardUserPicURL = "BoardUserPicURL";
    public static final String BOARDWORKFLOW_AliasName = "AliasName";
    public static final String BOARDWORKFLOW_Flag = "Flag";

    /*Creation of table BoardWorkFLowMaster*/
    private static final String CREATE_BOARDWORKFLOWMASTER = "CREATE TABLE IF NOT EXISTS " + TABLE_BOARDWORKFLOWMASTER + "(" + BOARDWORKFLOW_PRIMARYID + " text PRIMARY KEY,"
            + BOARDWORKFLOW_WorkflowID + " text," + BOARDWORKFLOW_WorkflowName + " text," + BOARDWORKFLOW_BoardID + " text,"
            + BOARDWORKFLOW_BoardUserName + " text," + BOARDWORKFLOW_BoardUserPicURL + " text," + BOARDWORKFLOW_AliasName + " text,"
            + BOARDWORKFLOW_Flag + " text);";

    //---------------------TABLE BOARD WORK FLOW MASTER--------------------------------*/


    @Override
    public void onCreate(SQLiteDatabase db) {

        // Runs only when the file has no version yet, inside a transaction the framework opens, so
        // if any statement throws, no table is kept and the next open runs onCreate again. The
        // tables have no foreign keys to one another, so the order of these calls does not change
        // the result.
        db.execSQL(CREATE_USERMASTER);
        db.execSQL(CREATE_CONTACTSMASTER);
        db.execSQL(CREATE_CATEGORYMASTER);
        db.execSQL(CREATE_SUBCATEGORYMASTER);
        db.execSQL(CREATE_BOARDMASTER);
        db.execSQL(CREATE_BOARDITEMSMASTER);
        db.execSQL(CREATE_FRIENDMASTER);
        db.execSQL(CREATE_JOINEDBOARDMASTER);
        db.execSQL(CREATE_JOINEDBOARDITEMSMASTER);
        db.execSQL(CREATE_BOARDWORKFLOWMASTER);
    }

    /**
     * The framework's default downgrade throws; this override avoids that. Because every CREATE
     * uses IF NOT EXISTS, it adds only tables missing from the file and leaves existing ones, with
     * their columns and rows, unchanged, after which the framework stores the lower version. For
     * example, a file at version 11 opened by this build keeps all its data and is marked 10.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Calling onCreate here works only because each CREATE string carries IF NOT EXISTS;
        // without that clause the first existing table would throw and roll back the downgrade.
        onCreate(db);
    }

    /**
     * Runs inside a transaction whenever the stored version is below DATABASE_VERSION, and does
     * the same work whatever the old version was, so any cached board, category, friend and
     * contact rows are lost on every version bump.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Every table except UserMaster is dropped and recreated
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTSMASTER);
        // IF EXISTS lets each drop pass even when an older file lacks the table. All drops run
        // before any create, so no CREATE ... IF NOT EXISTS finds an old table and keeps its
        // former columns.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CATEGORYMASTER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SUBCATEGORYMASTER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BOARDMASTER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BOARDITEMSMASTER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FRIENDMASTER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_JOINEDBOARDMASTER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_JOINEDBOARDITEMSMASTER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BOARDWORKFLOWMASTER);


        // Logged at error level, so it shows even when lower log levels are filtered; it marks
        // only that the drops have finished.
        Log.e(TAG, "onUpgrade: Added Offline Tables");

        // UserMaster is neither dropped nor created here. A change to CREATE_USERMASTER therefore
        // reaches only files built fresh by onCreate, and an older file that lacks UserMaster
        // still lacks it after the upgrade.
        db.execSQL(CREATE_CATEGORYMASTER);
        db.execSQL(CREATE_SUBCATEGORYMASTER);
        db.execSQL(CREATE_BOARDMASTER);
        db.execSQL(CREATE_BOARDITEMSMASTER);
        db.execSQL(CREATE_FRIENDMASTER);
        db.execSQL(CREATE_JOINEDBOARDMASTER);
        db.execSQL(CREATE_JOINEDBOARDITEMSMASTER);
        db.execSQL(CREATE_BOARDWORKFLOWMASTER);

        // ContactsMaster is rebuilt after the others. With no cross-table constraints, its
        // position changes nothing, but it must stay in this list or the upgraded file would have
        // no ContactsMaster table.
        db.execSQL(CREATE_CONTACTSMASTER);


    }
}
