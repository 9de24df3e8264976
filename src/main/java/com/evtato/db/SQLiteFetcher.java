/*
 * Keeps the app's local SQLite copy of its data in step with its entity objects: the signed-in
 * user, contacts, categories and subcategories, boards and joined boards with their items, friends
 * and board workflows. Most public methods get a database from dbHelper.getWritableDB, store it in
 * the shared database field, run one delete, update, insert or query, and close it. Bulk writers
 * compile one INSERT or REPLACE statement and execute it once per entity inside a transaction.
 * Readers query with one of the column-name arrays as projection and turn each row into an entity
 * through a private cursorTo mapper. Board, joined-board and workflow readers attach child items
 * with a further query per parent, made only after the parent cursor and database are closed.
 * Calls on one instance need to run one at a time, because each call overwrites the database field
 * that an earlier call still has to close.
 */
package com.evtato.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.evtato.entity.ELBoard;
import com.evtato.entity.ELBoardItem;
import com.evtato.entity.ELBoardWorkFlow;
import com.evtato.entity.ELCSCategory;
import com.evtato.entity.ELCSCategoryString;
import com.evtato.entity.ELContact;
import com.evtato.entity.ELSujestonUser;
import com.evtato.entity.ELUser;
import com.evtato.util.Utils;

import java.util.ArrayList;

public class SQLiteFetcher {
    /**
     * Log tag built from the class's simple name; the per-row logging in the two board-item bulk
     * inserts uses it.
     */
    private String TAG = SQLiteFetcher.class.getSimpleName();
    /**
     * Created once in the constructor and kept for the object's lifetime; every database handle
     * this class uses comes from it.
     */
    private SQLiteHelper dbHelper;
    /**
     * Reassigned at the start of nearly every method and closed at its end. Nested readers such as
     * getBoards reassign it again, which is why they make their child queries only after closing
     * their own cursor and handle.
     */
    private SQLiteDatabase database;

    /**
     * Projection for UserMaster reads. cursorToUser finds each value by name, so a column the
     * mapper needs must appear here; otherwise getColumnIndex returns -1 for it. The order of
     * names does not matter.
     */
    private String[] UserColumns = {"_id", "CoverPic", "DOB", "Email",
            "Gender", "Lattitude", "Location", "Longitude", "MobileNo",
            "Name", "ProfilePic", "SocialID", "SocialLink", "SocialType",
            "UserId", "MobileVerified", "ServerProfilePic", "ServerCoverPic",
            "SwitchSocialID", "IsLoggedIn"};

    private String[] ContactsColumns = {"_id", "ContactID", "ContactNo",
            "CountryCode", "FullName"};

    /**
     * Projection for CategoryMaster. It lists IsActive before CategoryOrder, while
     * InsertBulkCategories binds CategoryOrder at 4 and IsActive at 5. That is harmless because
     * cursorToCategory looks columns up by name, not by position.
     */
    private String[] CategoryColumns = {"_id", "CategoryId", "CategoryName", "ImagePath",
            "IsActive", "CategoryOrder"};

    /**
     * Shared by getSubCategories and getSubCategoriesOnCatID. Both pass their rows to
     * cursorToSubCategory, which needs CategoryID, StringID, ImagePath, Status and StringText from
     * this list.
     */
    private String[] SubCategoryColumns = {"_id", "CategoryID", "ImagePath",
            "Status", "StringID", "StringText"};

    /**
     * Projection for BoardMaster. Each name here has a matching getColumnIndex lookup in
     * cursorToBoard, so adding a board field means adding it here, to the InsertBulkBoards column
     * list and bindings, and to the mapper.
     */
    private String[] BoardColumns = {"Activity", "BoardID", "BoardName", "BoardNotitifcation",
            "BoardStatus", "BoardType", "BoardURL", "CategoryID", "Comments",
            "CoverImagePath", "CoverImagePathThumb", "CreatedBy", "CreatedOn",
            "Flag", "_id", "IsSuggestionOn", "Likes", "ModifiedOn",
            "Saved", "StringID", "Suggested", "Views"};

    /**
     * Projection used for both BOARDItemsMaster and JoinedBoardItemsMaster, so both tables need
     * every name listed. It has no _id; items are told apart by ItemID and filtered by BoardID and
     * WorkFlowDtlsID.
     */
    private String[] BoardItemColumns = {"ActionAlias", "AddedBy", "AddedByID",
            "AddedOn", "BoardID", "CalDate", "CalTime", "DayOfWeek",
            "Description", "IsInappropriate", "IsRead", "ItemActivityCount", "ItemID",
            "ItemName", "ItemSaveCount", "ItemSuggestionCount", "ItemType", "Keywords",
            "Lattitude", "Longitude", "PhoneNo", "PictureLink",
            "SourceLink", "WorkFlowDtlsID"};

    /**
     * Projection for FriendMaster as read by getFriendsOnType and getFollowedFriends. Its order
     * differs from the InsertBulkFriends column list, for example FollowStatus is last here but
     * bound at 16, and the name lookups in cursorToFriend make that irrelevant.
     */
    private String[] FriendColumns = {"Activities", "BoardCount", "BoardID",
            "BoardName", "Comments", "ContactType", "EmailID", "FriendID",
            "FullName", "Likes", "ProfilePic", "ProfilePicThumb", "SocialID",
            "Status", "StatusText", "UserDataID", "UserID", "Views", "FollowStatus"};

    /**
     * Same names as BoardColumns plus ProfilePic and Username. Only cursorToJoinedBoard reads
     * those two extra columns, so this projection must keep them for joined boards to carry an
     * owner name and picture.
     */
    private String[] JoinedBoardColumns = {"Activity", "BoardID", "BoardName", "BoardNotitifcation",
            "BoardStatus", "BoardType", "BoardURL", "CategoryID", "Comments",
            "CoverImagePath", "CoverImagePathThumb", "CreatedBy", "CreatedOn",
            "Flag", "_id", "IsSuggestionOn", "Likes", "ModifiedOn",
            "Saved", "StringID", "Suggested", "Views", "ProfilePic", "Username"};


    /**
     * Projection for BoardWorkFlowMaster, used by both workflow readers. PrimaryID leads here but
     * is bound last in InsertBulkBoardWorkFlows; cursorToBoardWorkFlow finds it by name either
     * way.
     */
    private String[] BoardWorkflowColumns = {"PrimaryID", "AliasName", "BoardID",
            "BoardUserName", "BoardUserPicURL", "Flag",
            "WorkflowID", "WorkflowName"};

    /**
     * Only builds the helper; no database is opened until the first method call.
     */
    public SQLiteFetcher(Context context) {
        dbHelper = new SQLiteHelper(context);
    }

    /**
     * A null where clause and null arguments make SQLiteDatabase.delete remove every row of the
     * table. The same pattern empties one whole table in each of the plain delete methods that
     * follow.
     */
    public void deleteUserInfo() {
        database = dbHelper.getWritableDB();
        database.delete("UserMaster", null, null);
        database.close();
    }

    public void deleteContacts() {
        database = dbHelper.getWritableDB();
        database.delete("ContactsMaster", null, null);
        database.close();
    }

    public void deleteCategories() {
        database = dbHelper.getWritableDB();
        database.delete("CategoryMaster", null, null);
        database.close();
    }

    public void deleteSubCategories() {
        database = dbHelper.getWritableDB();
        database.delete("SubCategoryMaster", null, null);
        database.close();
    }

    /**
     * Removes only subcategories whose CategoryID equals the argument, passed as a bound
     * parameter. String.valueOf turns a null argument into the text "null", so a null id deletes
     * only rows holding that literal text and does not throw.
     */
    public void deleteSubCategoriesOnCatID(String CAT_ID) {
        database = dbHelper.getWritableDB();
        database.delete("SubCategoryMaster", "CategoryID = ?", new String[]{String.valueOf(CAT_ID)});
        database.close();
    }

    public void deleteBoards() {
        database = dbHelper.getWritableDB();
        database.delete("BoardMaster", null, null);
        database.close();
    }

    public void deleteBoardItems() {
        database = dbHelper.getWritableDB();
        database.delete("BOARDItemsMaster", null, null);
        database.close();
    }

    public void deleteJoinedBoards() {
        database = dbHelper.getWritableDB();
        database.delete("JoinedBoardMaster", null, null);
        database.close();
    }

    public void deleteJoinedBoardItems() {
        database = dbHelper.getWritableDB();
        database.delete("JoinedBoardItemsMaster", null, null);
        database.close();
    }

    public void deleteBoardWorkFlows() {
        database = dbHelper.getWritableDB();
        database.delete("BoardWorkFlowMaster", null, null);
        database.close();
    }

    /**
     * Deletes the board row alone. Its items in BOARDItemsMaster stay until
     * deleteBoardItemsOnBoardID is called with the same id. getBoards reaches items only through
     * surviving boards, so leftover items are not returned.
     */
    public void deleteBoardOnBoardID(String boardID) {
        database = dbHelper.getWritableDB();
        database.delete("BoardMaster", "BoardID = ?", new String[]{String.valueOf(boardID)});
        database.close();
    }

    /**
     * Clears one board's items by bound BoardID. Paired with deleteBoardOnBoardID, it removes a
     * board together with everything getBoards would attach to it.
     */
    public void deleteBoardItemsOnBoardID(String boardID) {
        database = dbHelper.getWritableDB();
        database.delete("BOARDItemsMaster", "BoardID = ?", new String[]{String.valueOf(boardID)});
        database.close();
    }

    /**
     * Uses the same literal filter, StatusText = 'Disconnect', as getFollowedFriends. The rows
     * deleted here are exactly the rows that method would return; other friend rows are kept.
     */
    public void deleteFollowedMembers() {
        database = dbHelper.getWritableDB();
        database.delete("FriendMaster", "StatusText = 'Disconnect'", null);
        database.close();
    }

    /**
     * Adds one UserMaster row and returns the row id from SQLiteDatabase.insert, which is -1 when
     * the insert fails. Nothing here checks for an existing row. If several rows build up,
     * getUserInfo returns the last one its cursor yields and each Update method changes all of
     * them.
     */
    public long InsertUser(ELUser eluser) {
        long insertId = 0;
        ContentValues values = new ContentValues();
        values.put("UserId", eluser.getId());
        values.put("CoverPic", eluser.getCoverUrl());
        values.put("DOB", eluser.getDOB());
        values.put("Email", eluser.getEmail());
        values.put("Gender", eluser.getGender());
        values.put("Lattitude", eluser.getLat());
        values.put("Location", eluser.getLocation());
        values.put("Longitude", eluser.getLng());
        values.put("MobileNo", eluser.getMobileNo());
        values.put("MobileVerified", eluser.getMobileVerified());
        values.put("Name", eluser.getName());
        values.put("ProfilePic", eluser.getPicUrl());
        values.put("SocialID", eluser.getSocialID());
        values.put("SocialLink", eluser.getSocialUrl());
        values.put("SocialType", eluser.getSocialType());
        values.put("ServerProfilePic", eluser.getPicServerUrl());
        values.put("ServerCoverPic", eluser.getCoverServerUrl());
        values.put("SwitchSocialID", eluser.getSwitchSocialID());
        values.put("IsLoggedIn", eluser.getIsLoggedIn());

        // The handle is opened only after the ContentValues are filled, so a getter that throws
        // leaves no database open.
        database = dbHelper.getWritableDB();
        insertId = database.insert("UserMaster", null, values);
        database.close();
        return insertId;
    }

    /**
     * Writes the same fields as InsertUser except MobileVerified, so a full update keeps the
     * stored verification value; UpdateMobileVerified and UpdateUserMobileStatus change it. The
     * null where clause applies the values to every UserMaster row.
     */
    public long UpdateUser(ELUser eluser) {
        long rowsAffected = 0;
        ContentValues values = new ContentValues();
        values.put("UserId", eluser.getId());
        values.put("CoverPic", eluser.getCoverUrl());
        values.put("DOB", eluser.getDOB());
        values.put("Email", eluser.getEmail());
        values.put("Gender", eluser.getGender());
        values.put("Lattitude", eluser.getLat());
        values.put("Location", eluser.getLocation());
        values.put("Longitude", eluser.getLng());
        values.put("MobileNo", eluser.getMobileNo());
        values.put("Name", eluser.getName());
        values.put("ProfilePic", eluser.getPicUrl());
        values.put("SocialID", eluser.getSocialID());
        values.put("SocialLink", eluser.getSocialUrl());
        values.put("SocialType", eluser.getSocialType());
        values.put("ServerProfilePic", eluser.getPicServerUrl());
        values.put("ServerCoverPic", eluser.getCoverServerUrl());
        values.put("SwitchSocialID", eluser.getSwitchSocialID());
        values.put("IsLoggedIn", eluser.getIsLoggedIn());

        database = dbHelper.getWritableDB();
        // Returns the number of rows changed. On an empty table that is 0 and nothing is stored,
        // so a user must first be added with InsertUser.
        rowsAffected = database.update("UserMaster", values, null, null);
        database.close();
        return rowsAffected;
    }

    /**
     * Writes all contacts in one transaction with one compiled statement, so there is one commit
     * for the batch rather than one per row. INSERT or REPLACE overwrites a row that collides on a
     * unique or primary key instead of failing. If any row throws, control jumps past
     * setTransactionSuccessful and endTransaction rolls back the whole batch, and the count returned
     * is 0: if the fourth of ten contacts throws, none of the ten is kept.
     */
    public int InsertBulkContacts(ArrayList<ELContact> contacts) {
        int ContactInserted = 0;
        database = dbHelper.getWritableDB();
        // The order of the column list fixes the parameter indexes: ContactID is 1, ContactNo 2,
        // CountryCode 3 and FullName 4. The bindings below must follow this order, not the order
        // of ContactsColumns.
        String sql = "INSERT or REPLACE INTO ContactsMaster(ContactID,ContactNo,CountryCode,FullName)VALUES (?,?,?,?);";

        SQLiteStatement stmt = database.compileStatement(sql);
        database.beginTransaction();
        try {
            for (int iB = 0; iB < contacts.size(); iB++) {
                // Resets all four parameters, so a value from the previous contact can never carry
                // into the next execute.
                stmt.clearBindings();
                stmt.bindLong(1, contacts.get(iB).getId());
                stmt.bindLong(2, contacts.get(iB).getPrimaryContact());
                stmt.bindLong(3, contacts.get(iB).getCountryCode());
                // bindString rejects null. A contact with no name therefore throws here, and the
                // whole batch is rolled back as the method comment describes.
                stmt.bindString(4, contacts.get(iB).getName());
                stmt.execute();
                ContactInserted++;
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            ContactInserted = 0;
        } finally {
            database.endTransaction();
            database.close();
        }
        return ContactInserted;
    }

    /**
     * Reads the row the cursor is currently on and does not move the cursor; the calling loop
     * advances it. The user id comes from the UserId column, not from _id.
     */
    private ELUser cursorToUser(Cursor cursor) {
        ELUser eluser = new ELUser();
        int idIndexId = cursor.getColumnIndex("_id");
        int idIndexCoverPic = cursor.getColumnIndex("CoverPic");
        int idIndexDOB = cursor.getColumnIndex("DOB");
        int idIndexEmail = cursor.getColumnIndex("Email");
        int idIndexGender = cursor.getColumnIndex("Gender");
        int idIndexLattitude = cursor.getColumnIndex("Lattitude");
        int idIndexLocation = cursor.getColumnIndex("Location");
        int idIndexLongitude = cursor.getColumnIndex("Longitude");
        int idIndexMobile = cursor.getColumnIndex("MobileNo");
        int idIndexName = cursor.getColumnIndex("Name");
        int idIndexProfilePic = cursor.getColumnIndex("ProfilePic");
        int idIndexSocialId = cursor.getColumnIndex("SocialID");
        int idIndexSocialLink = cursor.getColumnIndex("SocialLink");
        int idIndexSocialType = cursor.getColumnIndex("SocialType");
        int idIndexSujestonId = cursor.getColumnIndex("UserId");
        int idIndexVerifyMobile = cursor.getColumnIndex("MobileVerified");
        int idIndexProfilePicUrl = cursor.getColumnIndex("ServerProfilePic");
        int idIndexCoverPicUrl = cursor.getColumnIndex("ServerCoverPic");
        int idIndexSwitchSocialID = cursor.getColumnIndex("SwitchSocialID");
        int idIndexIsLoggedIn = cursor.getColumnIndex("IsLoggedIn");

        eluser.setId(cursor.getString(idIndexSujestonId));
        eluser.setCoverUrl(cursor.getString(idIndexCoverPic));
        eluser.setDOB(cursor.getString(idIndexDOB));
        eluser.setEmail(cursor.getString(idIndexEmail));
        eluser.setGender(cursor.getString(idIndexGender));
        eluser.setLat(cursor.getString(idIndexLattitude));
        eluser.setLng(cursor.getString(idIndexLongitude));
        eluser.setLocation(cursor.getString(idIndexLocation));
        eluser.setMobileNo(cursor.getString(idIndexMobile));
        eluser.setName(cursor.getString(idIndexName));
        eluser.setPicUrl(cursor.getString(idIndexProfilePic));
        eluser.setSocialID(cursor.getString(idIndexSocialId));
        eluser.setSocialType(cursor.getString(idIndexSocialType));
        eluser.setSocialUrl(cursor.getString(idIndexSocialLink));
        // MobileVerified and IsLoggedIn are read with getInt. UpdateMobileVerified stores
        // MobileVerified from a String and UpdateUserMobileStatus from an int, and both land in
        // the same column this reads.
        eluser.setMobileVerified(cursor.getInt(idIndexVerifyMobile));
        eluser.setPicServerUrl(cursor.getString(idIndexProfilePicUrl));
        eluser.setCoverServerUrl(cursor.getString(idIndexCoverPicUrl));
        eluser.setSwitchSocialID(cursor.getString(idIndexSwitchSocialID));
        eluser.setIsLoggedIn(cursor.getInt(idIndexIsLoggedIn));
        return eluser;
    }

    /**
     * Counts rows without reading them: any row at all makes the result true, and an empty
     * UserMaster gives false.
     */
    public Boolean isUserPresent() {
        Boolean IsPresent = false;
        database = dbHelper.getWritableDB();
        Cursor cursor = database.query("UserMaster", UserColumns, null,
                null, null, null, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                IsPresent = true;
            }
        }

        cursor.close();
        database.close();
        return IsPresent;
    }

    /**
     * Returns null when UserMaster is empty, because moveToFirst on an empty cursor leaves
     * isAfterLast true and the loop never runs.
     */
    public ELUser getUserInfo() {
        ELUser eluser = null;
        database = dbHelper.getWritableDB();
        Cursor cursor = database.query("UserMaster", UserColumns, null,
                null, null, null, null);
        if (cursor != null) {
            // move the cursor to the first row
            cursor.moveToFirst();
            // Each pass replaces eluser, so with several rows the user returned is the last one
            // the cursor yields. With one row, the loop runs once.
            while (!cursor.isAfterLast()) {
                eluser = cursorToUser(cursor);
                cursor.moveToNext();
            }
        }

        cursor.close();
        database.close();
        return eluser;
    }

    /**
     * Sets UserId on every UserMaster row, since there is no where clause. It returns the count
     * changed, which is 0 when no user has been inserted yet.
     */
    public long UpdateUserId(String userId) {
        long rowsAffected = 0;
        ContentValues values = new ContentValues();
        values.put("UserId", userId);
        database = dbHelper.getWritableDB();
        rowsAffected = database.update("UserMaster", values, null, null);
        return rowsAffected;
    }

    /**
     * Stores the status from a String, while UpdateUserMobileStatus writes the same column from an
     * int. cursorToUser reads it back with getInt in both cases.
     */
    public long UpdateMobileVerified(String mobileStatus) {
        long rowsAffected = 0;
        ContentValues values = new ContentValues();
        values.put("MobileVerified", mobileStatus);
        database = dbHelper.getWritableDB();
        rowsAffected = database.update("UserMaster", values, null, null);
        return rowsAffected;
    }

    /**
     * Sets the login flag on every UserMaster row. getUserInfo reads it back through getInt into
     * ELUser.setIsLoggedIn.
     */
    public long UpdateIsLoggedIn(int IsLoggedIn) {
        long rowsAffected = 0;
        ContentValues values = new ContentValues();
        values.put("IsLoggedIn", IsLoggedIn);
        database = dbHelper.getWritableDB();
        rowsAffected = database.update("UserMaster", values, null, null);
        return rowsAffected;
    }

    /**
     * Replaces the mobile number on every row without changing MobileVerified; that needs a
     * separate call to one of the two status methods.
     */
    public long UpdateUserMobile(String mobileNo) {
        long rowsAffected = 0;
        ContentValues values = new ContentValues();
        values.put("MobileNo", mobileNo);
        database = dbHelper.getWritableDB();
        rowsAffected = database.update("UserMaster", values, null, null);
        return rowsAffected;
    }

    /**
     * The int form of UpdateMobileVerified. Both write MobileVerified on every UserMaster row and
     * return the number of rows changed.
     */
    public long UpdateUserMobileStatus(int mobileStatus) {
        long rowsAffected = 0;
        ContentValues values = new ContentValues();
        values.put("MobileVerified", mobileStatus);
        database = dbHelper.getWritableDB();
        rowsAffected = database.update("UserMaster", values, null, null);
        return rowsAffected;
    }

    /**
     * Updates only ServerProfilePic. ProfilePic, the other picture column written by InsertUser
     * and UpdateUser, stays as it was.
     */
    public long UpdateProfilePicServerUrl(String profilePicUrl) {
        long rowsAffected = 0;
        ContentValues values = new ContentValues();
        values.put("ServerProfilePic", profilePicUrl);
        database = dbHelper.getWritableDB();
        rowsAffected = database.update("UserMaster", values, null, null);
        return rowsAffected;
    }

    /**
     * Updates only ServerCoverPic and leaves CoverPic untouched, mirroring
     * UpdateProfilePicServerUrl.
     */
    public long UpdateCoverPicServerUrl(String coverPicUrl) {
        long rowsAffected = 0;
        ContentValues values = new ContentValues();
        values.put("ServerCoverPic", coverPicUrl);
        database = dbHelper.getWritableDB();
        rowsAffected = database.update("UserMaster", values, null, null);
        return rowsAffected;
    }

    /**
     * Writes categories in one transaction, like InsertBulkContacts. Any exception, such as a null
     * string passed to bindString, rolls back the whole batch and returns 0. An empty list commits
     * nothing and also returns 0.
     */
    public int InsertBulkCategories(ArrayList<ELCSCategory> categories) {
        int CatInserted = 0;
        database = dbHelper.getWritableDB();
        String sql = "INSERT or REPLACE INTO CategoryMaster(CategoryId,CategoryName,ImagePath,CategoryOrder,IsActive)VALUES (?,?,?,?,?);";

        SQLiteStatement stmt = database.compileStatement(sql);
        database.beginTransaction();
        try {

            for (int iB = 0; iB < categories.size(); iB++) {
                stmt.clearBindings();
                stmt.bindString(1, categories.get(iB).getCatID());
                stmt.bindString(2, categories.get(iB).getCatName());
                stmt.bindString(3, categories.get(iB).getCatURL());
                stmt.bindLong(4, categories.get(iB).getPrintOrder());
                // The boolean is stored as 1 or 0. cursorToCategory maps it back with == 1, so any
                // other stored number reads as inactive.
                stmt.bindLong(5, categories.get(iB).getIsActive() ? 1 : 0);

                stmt.execute();
                CatInserted++;
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            CatInserted = 0;
        } finally {
            database.endTransaction();
            database.close();
        }
        return CatInserted;
    }

    /**
     * Binds five strings per subcategory. A null in any of them makes bindString throw, which
     * rolls back every row of the call and returns 0; a list of 12 with one bad entry stores none
     * of the 12.
     */
    public int InsertBulkSubCategories(ArrayList<ELCSCategoryString> subcat) {
        int SubCatInserted = 0;
        database = dbHelper.getWritableDB();
        String sql = "INSERT or REPLACE INTO SubCategoryMaster(StringID,CategoryID,ImagePath,Status,StringText)VALUES (?,?,?,?,?);";

        SQLiteStatement stmt = database.compileStatement(sql);
        database.beginTransaction();
        try {

            for (int iB = 0; iB < subcat.size(); iB++) {
                stmt.clearBindings();
                stmt.bindString(1, subcat.get(iB).getStringID());
                stmt.bindString(2, subcat.get(iB).getCategoryID());
                stmt.bindString(3, subcat.get(iB).getStringImagePath());
                // Status is bound and later read back as a string; it is not turned into a boolean
                // the way the category IsActive is.
                stmt.bindString(4, subcat.get(iB).getStatus());
                stmt.bindString(5, subcat.get(iB).getStringText());
                stmt.execute();
                SubCatInserted++;
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            SubCatInserted = 0;
        } finally {
            database.endTransaction();
            database.close();
        }
        return SubCatInserted;
    }

    /**
     * The table name is concatenated into the SQL because identifiers cannot be bound as
     * parameters, so tableName must be one of the table names used in this class. The count comes
     * from fetching every row: a table of 500 rows is read in full to return 500. This uses
     * getReadableDatabase directly instead of getWritableDB.
     */
    public int getTableCount(String tableName) {
        String countQuery = "SELECT  * FROM " + tableName;
        // This handle goes into a local variable, not the shared database field, so it does not
        // replace the reference another method may still be using.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int cnt = cursor.getCount();
        cursor.close();
        return cnt;
    }

    /**
     * Maps one CategoryMaster row. The _id index is looked up but not copied into the entity.
     */
    private ELCSCategory cursorToCategory(Cursor cursor) {
        ELCSCategory category = new ELCSCategory();
        int catIndexId = cursor.getColumnIndex("_id");
        int catIndexID = cursor.getColumnIndex("CategoryId");
        int catIndexName = cursor.getColumnIndex("CategoryName");
        int catIndexURL = cursor.getColumnIndex("ImagePath");
        int catIndexIsActive = cursor.getColumnIndex("IsActive");
        int catIndexOrder = cursor.getColumnIndex("CategoryOrder");


        category.setCatID(cursor.getString(catIndexID));
        category.setCatName(cursor.getString(catIndexName));
        category.setCatURL(cursor.getString(catIndexURL));
        // The thumbnail URL gets the same ImagePath value as the full image, because no separate
        // thumbnail column is stored. A category read back has identical CatURL and CatThumbURL.
        category.setCatThumbURL(cursor.getString(catIndexURL));
        category.setPrintOrder(cursor.getInt(catIndexOrder));
        // The inverse of the 1/0 binding in InsertBulkCategories: 1 gives true, and 0 or any other
        // value gives false.
        category.setIsActive(cursor.getInt(catIndexIsActive) == 1);
        return category;
    }

    /**
     * The query passes no orderBy, so rows arrive in whatever order SQLite returns them. The
     * stored CategoryOrder is copied into each entity but not used for sorting here.
     */
    public ArrayList<ELCSCategory> getCategories() {
        ArrayList<ELCSCategory> categoriesList = new ArrayList<ELCSCategory>();
        database = dbHelper.getWritableDB();
        Cursor cursor = database.query("CategoryMaster", CategoryColumns, null,
                null, null, null, null);
        if (cursor != null) {
            // move the cursor to the first row
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ELCSCategory cat = cursorToCategory(cursor);
                categoriesList.add(cat);
                cursor.moveToNext();
            }
        }

        cursor.close();
        database.close();
        return categoriesList;
    }

    /**
     * Follow the column strings, not the local names: catIndexName is the CategoryID column,
     * catIndexID is StringID, catIndexIsActive is Status and catIndexOrder is StringText.
     */
    private ELCSCategoryString cursorToSubCategory(Cursor cursor) {
        ELCSCategoryString subcategory = new ELCSCategoryString();
        int catIndexId = cursor.getColumnIndex("_id");
        int catIndexName = cursor.getColumnIndex("CategoryID");
        int catIndexID = cursor.getColumnIndex("StringID");
        int catIndexURL = cursor.getColumnIndex("ImagePath");
        int catIndexIsActive = cursor.getColumnIndex("Status");
        int catIndexOrder = cursor.getColumnIndex("StringText");


        subcategory.setCategoryID(cursor.getString(catIndexName));
        subcategory.setStringID(cursor.getString(catIndexID));
        subcategory.setStatus(cursor.getString(catIndexIsActive));
        subcategory.setStringImagePath(cursor.getString(catIndexURL));
        // As with categories, the thumbnail path is filled from the same ImagePath column as the
        // full image path.
        subcategory.setStringThumbPath(cursor.getString(catIndexURL));
        subcategory.setStringText(cursor.getString(catIndexOrder));
        return subcategory;
    }

    /**
     * Returns every subcategory of every category. getSubCategoriesOnCatID gives the same mapping
     * limited to one CategoryID.
     */
    public ArrayList<ELCSCategoryString> getSubCategories() {
        ArrayList<ELCSCategoryString> subCategoriesList = new ArrayList<ELCSCategoryString>();
        database = dbHelper.getWritableDB();
        Cursor cursor = database.query("SubCategoryMaster", SubCategoryColumns, null,
                null, null, null, null);
        if (cursor != null) {
            // move the cursor to the first row
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ELCSCategoryString scat = cursorToSubCategory(cursor);
                subCategoriesList.add(scat);
                cursor.moveToNext();
            }
        }

        cursor.close();
        database.close();
        return subCategoriesList;
    }

    /**
     * Binds 21 values per board in the order of the column list, ending with BoardNotitifcation at
     * 21. Unlike the item and friend inserts, the strings are not checked, so one null string
     * field in any board throws, rolls back the batch and returns 0.
     */
    public int InsertBulkBoards(ArrayList<ELBoard> boards) {
        int BoardInserted = 0;
        database = dbHelper.getWritableDB();
        String sql = "INSERT or REPLACE INTO BoardMaster(BoardID,BoardName,StringID,CategoryID,CreatedOn,CreatedBy,"
                + "BoardStatus,IsSuggestionOn,CoverImagePath,CoverImagePathThumb,ModifiedOn,Views,Comments,Likes,"
                + "BoardType,BoardURL,Suggested,Activity,Flag,Saved,BoardNotitifcation)"
                + "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";

        SQLiteStatement stmt = database.compileStatement(sql);
        database.beginTransaction();
        try {
            for (int iB = 0; iB < boards.size(); iB++) {
                stmt.clearBindings();
                stmt.bindString(1, boards.get(iB).getBoardID());
                stmt.bindString(2, boards.get(iB).getBoardName());
                stmt.bindString(3, boards.get(iB).getStringID());
                stmt.bindString(4, boards.get(iB).getCategoryID());
                stmt.bindString(5, boards.get(iB).getCreatedOn());
                stmt.bindString(6, boards.get(iB).getCreatedBy());
                stmt.bindString(7, boards.get(iB).getBoardStatus());
                // The boolean becomes 1 or 0; cursorToBoard turns it back with == 1.
                stmt.bindLong(8, boards.get(iB).getIsSuggestionOn() ? 1 : 0);
                stmt.bindString(9, boards.get(iB).getCoverImagePath());
                stmt.bindString(10, boards.get(iB).getCoverImageThumbPath());
                stmt.bindString(11, boards.get(iB).getModifiedOn());
                stmt.bindLong(12, boards.get(iB).getViews());
                stmt.bindLong(13, boards.get(iB).getComments());
                stmt.bindLong(14, boards.get(iB).getLikes());
                stmt.bindString(15, boards.get(iB).getBoardType());
                stmt.bindString(16, boards.get(iB).getBoardURL());
                stmt.bindLong(17, boards.get(iB).getSuggested());
                stmt.bindLong(18, boards.get(iB).getActivity());
                stmt.bindString(19, boards.get(iB).getFlag());
                stmt.bindLong(20, boards.get(iB).getSaved());
                // The notification count goes last even though BoardColumns lists
                // BoardNotitifcation fourth; parameter positions follow this SQL only.
                stmt.bindLong(21, boards.get(iB).getBoardNotiCount());
                stmt.execute();
                BoardInserted++;
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            BoardInserted = 0;
        } finally {
            database.endTransaction();
            database.close();
        }
        return BoardInserted;
    }

    /**
     * Same transaction and return-count rules as the other bulk writers. The strings are guarded
     * so that an item with missing text fields still stores instead of aborting the batch; the
     * numeric and boolean getters are bound directly.
     */
    public int InsertBulkBoardItems(ArrayList<ELBoardItem> boardItems) {
        int BoardItemsInserted = 0;
        database = dbHelper.getWritableDB();
        String sql = "INSERT or REPLACE INTO BOARDItemsMaster(ItemID,ItemName,PictureLink,SourceLink,Keywords,"
                + "AddedBy,AddedByID,Lattitude,Longitude,ActionAlias,ItemSaveCount,BoardID,AddedOn,Description,"
                + "IsInappropriate,IsRead,ItemType,PhoneNo,CalDate,CalTime,DayOfWeek,ItemSuggestionCount,"
                + "ItemActivityCount,WorkFlowDtlsID)"
                + "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";

        SQLiteStatement stmt = database.compileStatement(sql);
        database.beginTransaction();
        try {
            for (int iB = 0; iB < boardItems.size(); iB++) {
                // Logs the index of every item at error level, so a batch of 50 items writes 50
                // log lines.
                Log.e(TAG, "InsertBulkBoardItems: " + iB);
                stmt.clearBindings();
                // Where Utils.isNullEmpty reports true, an empty string is bound instead of the
                // getter's value. This keeps a null away from bindString, which would throw and
                // roll back the whole batch.
                stmt.bindString(1, Utils.isNullEmpty(boardItems.get(iB).getId()) ? "" : boardItems.get(iB).getId());
                stmt.bindString(2, Utils.isNullEmpty(boardItems.get(iB).getName()) ? "" : boardItems.get(iB).getName());
                stmt.bindString(3, Utils.isNullEmpty(boardItems.get(iB).getPicUrl()) ? "" : boardItems.get(iB).getPicUrl());
                stmt.bindString(4, Utils.isNullEmpty(boardItems.get(iB).getSourceUrl()) ? "" : boardItems.get(iB).getSourceUrl());
                stmt.bindString(5, Utils.isNullEmpty(boardItems.get(iB).getKeywords()) ? "" : boardItems.get(iB).getKeywords());
                stmt.bindString(6, Utils.isNullEmpty(boardItems.get(iB).getAddedBy()) ? "" : boardItems.get(iB).getAddedBy());
                stmt.bindString(7, Utils.isNullEmpty(boardItems.get(iB).getAddedByID()) ? "" : boardItems.get(iB).getAddedByID());
                stmt.bindString(8, Utils.isNullEmpty(boardItems.get(iB).getLattitude()) ? "" : boardItems.get(iB).getLattitude());
                stmt.bindString(9, Utils.isNullEmpty(boardItems.get(iB).getLongitude()) ? "" : boardItems.get(iB).getLongitude());
                stmt.bindString(10, Utils.isNullEmpty(boardItems.get(iB).getActionsAlias()) ? "" : boardItems.get(iB).getActionsAlias());
                // Counts are bound as longs with no guard; they come from getters whose values go
                // straight into bindLong.
                stmt.bindLong(11, boardItems.get(iB).getItemSaveCount());
                stmt.bindString(12, Utils.isNullEmpty(boardItems.get(iB).getBoardID()) ? "" : boardItems.get(iB).getBoardID());
                stmt.bindString(13, Utils.isNullEmpty(boardItems.get(iB).getAddedOn()) ? "" : boardItems.get(iB).getAddedOn());
                stmt.bindString(14, Utils.isNullEmpty(boardItems.get(iB).getDescription()) ? "" : boardItems.get(iB).getDescription());
                // The inappropriate flag is stored as 1 or 0, and cursorToBoardItem reads it back
                // with == 1.
                stmt.bindLong(15, boardItems.get(iB).getInappropriate() ? 1 : 0);
                stmt.bindLong(16, boardItems.get(iB).getIsRead());
                stmt.bindString(17, Utils.isNullEmpty(boardItems.get(iB).getItemType()) ? "" : boardItems.get(iB).getItemType());
                stmt.bindString(18, Utils.isNullEmpty(boardItems.get(iB).getPhoneNo()) ? "" : boardItems.get(iB).getPhoneNo());
                stmt.bindString(19, Utils.isNullEmpty(boardItems.get(iB).getCalDate()) ? "" : boardItems.get(iB).getCalDate());
                stmt.bindString(20, Utils.isNullEmpty(boardItems.get(iB).getCalTime()) ? "" : boardItems.get(iB).getCalTime());
                stmt.bindString(21, Utils.isNullEmpty(boardItems.get(iB).getDayOfWeek()) ? "" : boardItems.get(iB).getDayOfWeek());
                stmt.bindLong(22, boardItems.get(iB).getItemSuggestionCount());
                stmt.bindLong(23, boardItems.get(iB).getItemActivityCount());
                stmt.bindString(24, Utils.isNullEmpty(boardItems.get(iB).getWorkFlowDtlsID()) ? "" : boardItems.get(iB).getWorkFlowDtlsID());

                stmt.execute();
                BoardItemsInserted++;
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            BoardItemsInserted = 0;
        } finally {
            database.endTransaction();
            database.close();
        }
        return BoardItemsInserted;
    }


    /**
     * Maps one BoardMaster row but leaves the item list unset; getBoards fills it afterwards with
     * a separate query per board.
     */
    private ELBoard cursorToBoard(Cursor cursor) {
        ELBoard board = new ELBoard();
        int boardIndexId = cursor.getColumnIndex("_id");
        int boardActivity = cursor.getColumnIndex("Activity");
        int boardBoardID = cursor.getColumnIndex("BoardID");
        int boardBoardName = cursor.getColumnIndex("BoardName");
        int boardNotiCount = cursor.getColumnIndex("BoardNotitifcation");
        int boardStatus = cursor.getColumnIndex("BoardStatus");
        int boardType = cursor.getColumnIndex("BoardType");
        int boardURL = cursor.getColumnIndex("BoardURL");
        int boardCategoryID = cursor.getColumnIndex("CategoryID");
        int boardComments = cursor.getColumnIndex("Comments");
        int boardCoverUrl = cursor.getColumnIndex("CoverImagePath");
        int boardCoverUrlThumb = cursor.getColumnIndex("CoverImagePathThumb");
        int boardCreatedBy = cursor.getColumnIndex("CreatedBy");
        int boardCreatedOn = cursor.getColumnIndex("CreatedOn");
        int boardFlag = cursor.getColumnIndex("Flag");
        int boardIsSuggestionON = cursor.getColumnIndex("IsSuggestionOn");
        int boardLikes = cursor.getColumnIndex("Likes");
        int boardModifiedOn = cursor.getColumnIndex("ModifiedOn");
        int boardSaved = cursor.getColumnIndex("Saved");
        int boardStringID = cursor.getColumnIndex("StringID");
        int boardSuggested = cursor.getColumnIndex("Suggested");
        int boardViews = cursor.getColumnIndex("Views");

        board.setActivity(cursor.getInt(boardActivity));
        board.setBoardID(cursor.getString(boardBoardID));
        board.setBoardName(cursor.getString(boardBoardName));
        board.setBoardNotiCount(cursor.getInt(boardNotiCount));
        board.setBoardStatus(cursor.getString(boardStatus));
        board.setBoardType(cursor.getString(boardType));
        board.setBoardURL(cursor.getString(boardURL));
        board.setCategoryID(cursor.getString(boardCategoryID));
        board.setComments(cursor.getInt(boardComments));
        board.setCoverImagePath(cursor.getString(boardCoverUrl));
        board.setCoverImageThumbPath(cursor.getString(boardCoverUrlThumb));
        board.setCreatedBy(cursor.getString(boardCreatedBy));
        board.setCreatedOn(cursor.getString(boardCreatedOn));
        board.setFlag(cursor.getString(boardFlag));
        // IsSuggestionOn was stored as 1 or 0, so == 1 restores the boolean, and any other value
        // reads as false.
        board.setIsSuggestionOn(cursor.getInt(boardIsSuggestionON) == 1);
        board.setLikes(cursor.getInt(boardLikes));
        board.setModifiedOn(cursor.getString(boardModifiedOn));
        board.setSaved(cursor.getInt(boardSaved));
        board.setStringID(cursor.getString(boardStringID));
        board.setSuggested(cursor.getInt(boardSuggested));
        board.setViews(cursor.getInt(boardViews));
        return board;
    }

    /**
     * Reads all boards first and then loads each board's items. With 20 boards this makes 21
     * queries, and each one opens and closes the database.
     */
    public ArrayList<ELBoard> getBoards() {
        ArrayList<ELBoard> boards = new ArrayList<ELBoard>();
        database = dbHelper.getWritableDB();
        Cursor cursor = database.query("BoardMaster", BoardColumns, null,
                null, null, null, null);
        if (cursor != null) {
            // move the cursor to the first row
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ELBoard board = cursorToBoard(cursor);
                boards.add(board);
                cursor.moveToNext();
            }
        }

        // The cursor and handle must be closed before the item loop, because
        // getBoardItemsOnBoardID reassigns the shared database field. Closing after the loop would
        // close the last handle the nested call opened, not this one.
        cursor.close();
        database.close();
        for (ELBoard board : boards) {
            // Items are matched only by BoardID, so a board with no rows in BOARDItemsMaster gets
            // an empty list, not null.
            board.setItems(getBoardItemsOnBoardID(board.getBoardID()));
        }
        return boards;
    }

    /**
     * Used for rows of both BOARDItemsMaster and JoinedBoardItemsMaster, since both are queried
     * with BoardItemColumns. Item fields stored as empty strings by the bulk inserts come back as
     * empty strings.
     */
    private ELBoardItem cursorToBoardItem(Cursor cursor) {
        ELBoardItem boardItem = new ELBoardItem();
        int boardItemIndexActionAlias = cursor.getColumnIndex("ActionAlias");
        int boardItemAddedBy = cursor.getColumnIndex("AddedBy");
        int boardItemAddedByID = cursor.getColumnIndex("AddedByID");
        int boardItemAddedOn = cursor.getColumnIndex("AddedOn");
        int boardItemBoardID = cursor.getColumnIndex("BoardID");
        int boardItemCalDate = cursor.getColumnIndex("CalDate");
        int boardItemCalTime = cursor.getColumnIndex("CalTime");
        int boardItemDayOfWeek = cursor.getColumnIndex("DayOfWeek");
        int boardItemDescription = cursor.getColumnIndex("Description");
        int boardItemIsInappropriate = cursor.getColumnIndex("IsInappropriate");
        int boardItemIsRead = cursor.getColumnIndex("IsRead");
        int boardItemItemActivityCount = cursor.getColumnIndex("ItemActivityCount");
        int boardItemItemID = cursor.getColumnIndex("ItemID");
        int boardItemItemName = cursor.getColumnIndex("ItemName");
        int boardItemSaveCount = cursor.getColumnIndex("ItemSaveCount");
        int boardItemSuggestionCount = cursor.getColumnIndex("ItemSuggestionCount");
        int boardItemItemType = cursor.getColumnIndex("ItemType");
        int boardItemKeywords = cursor.getColumnIndex("Keywords");
        int boardItemLat = cursor.getColumnIndex("Lattitude");
        int boardItemLng = cursor.getColumnIndex("Longitude");
        int boardItemPhoneNo = cursor.getColumnIndex("PhoneNo");
        int boardItemPictureLink = cursor.getColumnIndex("PictureLink");
        int boardItemSourceLink = cursor.getColumnIndex("SourceLink");
        int boardItemWorkFlowDtlsID = cursor.getColumnIndex("WorkFlowDtlsID");

        boardItem.setActionsAlias(cursor.getString(boardItemIndexActionAlias));
        boardItem.setAddedBy(cursor.getString(boardItemAddedBy));
        boardItem.setAddedByID(cursor.getString(boardItemAddedByID));
        boardItem.setAddedOn(cursor.getString(boardItemAddedOn));
        boardItem.setBoardID(cursor.getString(boardItemBoardID));
        boardItem.setCalDate(cursor.getString(boardItemCalDate));
        boardItem.setCalTime(cursor.getString(boardItemCalTime));
        boardItem.setDayOfWeek(cursor.getString(boardItemDayOfWeek));
        boardItem.setDescription(cursor.getString(boardItemDescription));
        boardItem.setId(cursor.getString(boardItemItemID));
        // Inverts the 1/0 stored for IsInappropriate, so 1 gives true and anything else gives
        // false.
        boardItem.setInappropriate(cursor.getInt(boardItemIsInappropriate) == 1);
        boardItem.setIsRead(cursor.getInt(boardItemIsRead));
        boardItem.setItemActivityCount(cursor.getInt(boardItemItemActivityCount));
        boardItem.setItemSaveCount(cursor.getInt(boardItemSaveCount));
        boardItem.setItemSuggestionCount(cursor.getInt(boardItemSuggestionCount));
        boardItem.setItemType(cursor.getString(boardItemItemType));
        boardItem.setKeywords(cursor.getString(boardItemKeywords));
        boardItem.setLattitude(cursor.getString(boardItemLat));
        boardItem.setLongitude(cursor.getString(boardItemLng));
        boardItem.setName(cursor.getString(boardItemItemName));
        boardItem.setPhoneNo(cursor.getString(boardItemPhoneNo));
        boardItem.setPicUrl(cursor.getString(boardItemPictureLink));
        boardItem.setSourceUrl(cursor.getString(boardItemSourceLink));
        boardItem.setWorkFlowDtlsID(cursor.getString(boardItemWorkFlowDtlsID));
        return boardItem;
    }

    /**
     * Returns the items of one board by bound BoardID, or an empty list. getBoards calls it once
     * per board after closing its own handle.
     */
    public ArrayList<ELBoardItem> getBoardItemsOnBoardID(String BoardID) {
        ArrayList<ELBoardItem> boardItems = new ArrayList<ELBoardItem>();
        database = dbHelper.getWritableDB();
        Cursor cursor = database.query("BOARDItemsMaster", BoardItemColumns, "BoardID = ?",
                new String[]{String.valueOf(BoardID)}, null, null, null);
        if (cursor != null) {
            // move the cursor to the first row
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ELBoardItem boardItem = cursorToBoardItem(cursor);
                boardItems.add(boardItem);
                cursor.moveToNext();
            }
        }

        cursor.close();
        database.close();
        return boardItems;
    }

    /**
     * Filters SubCategoryMaster by bound CategoryID. A null id becomes the text "null" through
     * String.valueOf, so it matches only rows storing that text and returns an empty list
     * otherwise.
     */
    public ArrayList<ELCSCategoryString> getSubCategoriesOnCatID(String CAT_ID) {
        ArrayList<ELCSCategoryString> subCategoriesList = new ArrayList<ELCSCategoryString>();
        database = dbHelper.getWritableDB();
        Cursor cursor = database.query("SubCategoryMaster", SubCategoryColumns, "CategoryID = ?",
                new String[]{String.valueOf(CAT_ID)}, null, null, null);
        if (cursor != null) {
            // move the cursor to the first row
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ELCSCategoryString scat = cursorToSubCategory(cursor);
                subCategoriesList.add(scat);
                cursor.moveToNext();
            }
        }

        cursor.close();
        database.close();
        return subCategoriesList;
    }


    /**
     * FriendID is bound without a guard, so a friend with a null id throws and rolls back the
     * batch. The other strings fall back to an empty string where Utils.isNullEmpty reports true.
     */
    public int InsertBulkFriends(ArrayList<ELSujestonUser> sujestonUsers) {
        int FriendsInserted = 0;
        database = dbHelper.getWritableDB();
        String sql = "INSERT or REPLACE INTO FriendMaster(FriendID,FullName,Activities,BoardCount,BoardID,BoardName,"
                + "Comments,ContactType,EmailID,Likes,ProfilePic,ProfilePicThumb,SocialID,Status,StatusText,"
                + "FollowStatus,UserDataID,UserID,Views)"
                + "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";

        SQLiteStatement stmt = database.compileStatement(sql);
        database.beginTransaction();
        try {
            for (int iB = 0; iB < sujestonUsers.size(); iB++) {
                stmt.clearBindings();
                // FriendID has no empty-string fallback, unlike the fields that follow it.
                stmt.bindString(1, sujestonUsers.get(iB).getFriendID());
                stmt.bindString(2, Utils.isNullEmpty(sujestonUsers.get(iB).getFullName()) ? "" : sujestonUsers.get(iB).getFullName());
                stmt.bindLong(3, sujestonUsers.get(iB).getActivities());
                stmt.bindLong(4, sujestonUsers.get(iB).getBoards());
                stmt.bindString(5, Utils.isNullEmpty(sujestonUsers.get(iB).getBoardID()) ? "" : sujestonUsers.get(iB).getBoardID());
                stmt.bindString(6, Utils.isNullEmpty(sujestonUsers.get(iB).getBoardName()) ? "" : sujestonUsers.get(iB).getBoardName());
                stmt.bindLong(7, sujestonUsers.get(iB).getComments());
                stmt.bindString(8, Utils.isNullEmpty(sujestonUsers.get(iB).getContactType()) ? "" : sujestonUsers.get(iB).getContactType());
                stmt.bindString(9, Utils.isNullEmpty(sujestonUsers.get(iB).getEmailID()) ? "" : sujestonUsers.get(iB).getEmailID());
                stmt.bindLong(10, sujestonUsers.get(iB).getLikes());
                stmt.bindString(11, Utils.isNullEmpty(sujestonUsers.get(iB).getProfilePic()) ? "" : sujestonUsers.get(iB).getProfilePic());
                stmt.bindString(12, Utils.isNullEmpty(sujestonUsers.get(iB).getProfilePicThumb()) ? "" : sujestonUsers.get(iB).getProfilePicThumb());
                stmt.bindString(13, Utils.isNullEmpty(sujestonUsers.get(iB).getSocialID()) ? "" : sujestonUsers.get(iB).getSocialID());
                stmt.bindString(14, Utils.isNullEmpty(sujestonUsers.get(iB).getStatus()) ? "" : sujestonUsers.get(iB).getStatus());
                stmt.bindString(15, Utils.isNullEmpty(sujestonUsers.get(iB).getStatusText()) ? "" : sujestonUsers.get(iB).getStatusText());
                stmt.bindString(16, Utils.isNullEmpty(sujestonUsers.get(iB).getFollowStatus()) ? "" : sujestonUsers.get(iB).getFollowStatus());
                stmt.bindString(17, Utils.isNullEmpty(sujestonUsers.get(iB).getUserDataID()) ? "" : sujestonUsers.get(iB).getUserDataID());
                stmt.bindString(18, Utils.isNullEmpty(sujestonUsers.get(iB).getUserID()) ? "" : sujestonUsers.get(iB).getUserID());
                stmt.bindLong(19, sujestonUsers.get(iB).getViews());
                stmt.execute();
                FriendsInserted++;
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            FriendsInserted = 0;
        } finally {
            database.endTransaction();
            database.close();
        }
        return FriendsInserted;
    }

    /**
     * Maps one FriendMaster row. The numeric counts come back through getInt, and the text fields
     * come back as stored, including any empty strings the bulk insert put in.
     */
    private ELSujestonUser cursorToFriend(Cursor cursor) {
        ELSujestonUser sujestonUser = new ELSujestonUser();
        int sujestonUserActivities = cursor.getColumnIndex("Activities");
        int sujestonUserBoardCount = cursor.getColumnIndex("BoardCount");
        int sujestonUserBoardID = cursor.getColumnIndex("BoardID");
        int sujestonUserBoardName = cursor.getColumnIndex("BoardName");
        int sujestonUserComments = cursor.getColumnIndex("Comments");
        int sujestonUserContactType = cursor.getColumnIndex("ContactType");
        int sujestonUserEmailID = cursor.getColumnIndex("EmailID");
        int sujestonUserFriendID = cursor.getColumnIndex("FriendID");
        int sujestonUserFullName = cursor.getColumnIndex("FullName");
        int sujestonUserLikes = cursor.getColumnIndex("Likes");
        int sujestonUserProfilePic = cursor.getColumnIndex("ProfilePic");
        int sujestonUserProfilePicThumb = cursor.getColumnIndex("ProfilePicThumb");
        int sujestonUserSocialID = cursor.getColumnIndex("SocialID");
        int sujestonUserStatus = cursor.getColumnIndex("Status");
        int sujestonUserStatusText = cursor.getColumnIndex("StatusText");
        int sujestonUserFollowStatus = cursor.getColumnIndex("FollowStatus");
        int sujestonUserUserDataID = cursor.getColumnIndex("UserDataID");
        int sujestonUserUserID = cursor.getColumnIndex("UserID");
        int sujestonUserViews = cursor.getColumnIndex("Views");


        sujestonUser.setActivities(cursor.getInt(sujestonUserActivities));
        // The BoardCount column feeds setBoards, the counterpart of getBoards bound at index 4 in
        // InsertBulkFriends.
        sujestonUser.setBoards(cursor.getInt(sujestonUserBoardCount));
        sujestonUser.setBoardID(cursor.getString(sujestonUserBoardID));
        sujestonUser.setBoardName(cursor.getString(sujestonUserBoardName));
        sujestonUser.setComments(cursor.getInt(sujestonUserComments));
        sujestonUser.setContactType(cursor.getString(sujestonUserContactType));
        sujestonUser.setEmailID(cursor.getString(sujestonUserEmailID));
        sujestonUser.setFriendID(cursor.getString(sujestonUserFriendID));
        sujestonUser.setFullName(cursor.getString(sujestonUserFullName));
        sujestonUser.setLikes(cursor.getInt(sujestonUserLikes));
        sujestonUser.setProfilePic(cursor.getString(sujestonUserProfilePic));
        sujestonUser.setProfilePicThumb(cursor.getString(sujestonUserProfilePicThumb));
        sujestonUser.setSocialID(cursor.getString(sujestonUserSocialID));
        sujestonUser.setStatus(cursor.getString(sujestonUserStatus));
        sujestonUser.setStatusText(cursor.getString(sujestonUserStatusText));
        sujestonUser.setFollowStatus(cursor.getString(sujestonUserFollowStatus));
        sujestonUser.setUserDataID(cursor.getString(sujestonUserUserDataID));
        sujestonUser.setUserID(cursor.getString(sujestonUserUserID));
        sujestonUser.setViews(cursor.getInt(sujestonUserViews));
        return sujestonUser;
    }

    /**
     * Returns the friends whose ContactType equals the argument, bound as a parameter. Because
     * InsertBulkFriends stores missing types as empty strings, passing an empty string returns
     * those rows.
     */
    public ArrayList<ELSujestonUser> getFriendsOnType(String CONTACT_TYPE) {
        ArrayList<ELSujestonUser> sujestonUsers = new ArrayList<ELSujestonUser>();
        database = dbHelper.getWritableDB();
        Cursor cursor = database.query("FriendMaster", FriendColumns, "ContactType = ?",
                new String[]{String.valueOf(CONTACT_TYPE)}, null, null, null);
        if (cursor != null) {
            // move the cursor to the first row
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ELSujestonUser sujestonUser = cursorToFriend(cursor);
                sujestonUsers.add(sujestonUser);
                cursor.moveToNext();
            }
        }

        cursor.close();
        database.close();
        return sujestonUsers;
    }

    /**
     * Selects rows whose StatusText is exactly 'Disconnect'. deleteFollowedMembers removes the
     * same set.
     */
    public ArrayList<ELSujestonUser> getFollowedFriends() {
        ArrayList<ELSujestonUser> sujestonUsers = new ArrayList<ELSujestonUser>();
        database = dbHelper.getWritableDB();
        Cursor cursor = database.query("FriendMaster", FriendColumns, "StatusText = 'Disconnect'",
                null, null, null, null);
        if (cursor != null) {
            // move the cursor to the first row
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ELSujestonUser sujestonUser = cursorToFriend(cursor);
                sujestonUsers.add(sujestonUser);
                cursor.moveToNext();
            }
        }

        cursor.close();
        database.close();
        return sujestonUsers;
    }

    /**
     * Same mapping as cursorToBoard plus the owner fields from ProfilePic and Username. It expects
     * a cursor built with JoinedBoardColumns.
     */
    private ELBoard cursorToJoinedBoard(Cursor cursor) {
        ELBoard board = new ELBoard();
        int boardIndexId = cursor.getColumnIndex("_id");
        int boardActivity = cursor.getColumnIndex("Activity");
        int boardBoardID = cursor.getColumnIndex("BoardID");
        int boardBoardName = cursor.getColumnIndex("BoardName");
        int boardNotificationCount = cursor.getColumnIndex("BoardNotitifcation");
        int boardBoardStatus = cursor.getColumnIndex("BoardStatus");
        int boardBoardType = cursor.getColumnIndex("BoardType");
        int boardBoardURL = cursor.getColumnIndex("BoardURL");
        int boardCategoryID = cursor.getColumnIndex("CategoryID");
        int boardComments = cursor.getColumnIndex("Comments");
        int boardCoverImagePath = cursor.getColumnIndex("CoverImagePath");
        int boardCoverImageThumbPath = cursor.getColumnIndex("CoverImagePathThumb");
        int boardCreatedBy = cursor.getColumnIndex("CreatedBy");
        int boardCreatedOn = cursor.getColumnIndex("CreatedOn");
        int boardFlag = cursor.getColumnIndex("Flag");
        int boardIsSuggestionOn = cursor.getColumnIndex("IsSuggestionOn");
        int boardLikes = cursor.getColumnIndex("Likes");
        int boardModifiedOn = cursor.getColumnIndex("ModifiedOn");
        int boardSaved = cursor.getColumnIndex("Saved");
        int boardStringID = cursor.getColumnIndex("StringID");
        int boardSuggested = cursor.getColumnIndex("Suggested");
        int boardViews = cursor.getColumnIndex("Views");
        int boardPic = cursor.getColumnIndex("ProfilePic");
        int boardUserName = cursor.getColumnIndex("Username");


        board.setActivity(cursor.getInt(boardActivity));
        board.setBoardID(cursor.getString(boardBoardID));
        board.setBoardName(cursor.getString(boardBoardName));
        board.setBoardNotiCount(cursor.getInt(boardNotificationCount));
        board.setBoardStatus(cursor.getString(boardBoardStatus));
        board.setBoardType(cursor.getString(boardBoardType));
        board.setBoardURL(cursor.getString(boardBoardURL));
        board.setCategoryID(cursor.getString(boardCategoryID));
        board.setComments(cursor.getInt(boardComments));
        board.setCoverImagePath(cursor.getString(boardCoverImagePath));
        board.setCoverImageThumbPath(cursor.getString(boardCoverImageThumbPath));
        board.setCreatedBy(cursor.getString(boardCreatedBy));
        board.setCreatedOn(cursor.getString(boardCreatedOn));
        board.setFlag(cursor.getString(boardFlag));
        board.setIsSuggestionOn(cursor.getInt(boardIsSuggestionOn) == 1);
        board.setLikes(cursor.getInt(boardLikes));
        board.setModifiedOn(cursor.getString(boardModifiedOn));
        board.setSaved(cursor.getInt(boardSaved));
        board.setStringID(cursor.getString(boardStringID));
        board.setSuggested(cursor.getInt(boardSuggested));
        board.setViews(cursor.getInt(boardViews));
        // ProfilePic fills both the picture and its thumbnail, since JoinedBoardMaster stores one
        // picture path per board.
        board.setProfilePic(cursor.getString(boardPic));
        board.setProfilePicThumb(cursor.getString(boardPic));
        board.setUserName(cursor.getString(boardUserName));
        return board;
    }

    /**
     * Mirrors getBoards for JoinedBoardMaster: all joined boards first, then one items query per
     * board against JoinedBoardItemsMaster.
     */
    public ArrayList<ELBoard> getJoinedBoards() {
        ArrayList<ELBoard> boards = new ArrayList<ELBoard>();
        database = dbHelper.getWritableDB();
        Cursor cursor = database.query("JoinedBoardMaster", JoinedBoardColumns, null,
                null, null, null, null);
        if (cursor != null) {
            // move the cursor to the first row
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ELBoard board = cursorToJoinedBoard(cursor);
                boards.add(board);
                cursor.moveToNext();
            }
        }

        cursor.close();
        database.close();
        // This runs after the outer cursor and handle are closed, for the same shared-field reason
        // as in getBoards.
        for (ELBoard board : boards) {
            board.setItems(getJoinedBoardItemsOnBoardID(board.getBoardID()));
        }
        return boards;
    }

    /**
     * Reads the same 24 columns into the same setters as cursorToBoardItem, so the two give equal
     * results for a given row.
     */
    private ELBoardItem cursorToJoinedBoardItem(Cursor cursor) {
        ELBoardItem boardItem = new ELBoardItem();
        int boardItemIndexActionAlias = cursor.getColumnIndex("ActionAlias");
        int boardItemAddedBy = cursor.getColumnIndex("AddedBy");
        int boardItemAddedByID = cursor.getColumnIndex("AddedByID");
        int boardItemAddedOn = cursor.getColumnIndex("AddedOn");
        int boardItemBoardID = cursor.getColumnIndex("BoardID");
        int boardItemCalDate = cursor.getColumnIndex("CalDate");
        int boardItemCalTime = cursor.getColumnIndex("CalTime");
        int boardItemDayOfWeek = cursor.getColumnIndex("DayOfWeek");
        int boardItemDescription = cursor.getColumnIndex("Description");
        int boardItemIsInappropriate = cursor.getColumnIndex("IsInappropriate");
        int boardItemIsRead = cursor.getColumnIndex("IsRead");
        int boardItemItemActivityCount = cursor.getColumnIndex("ItemActivityCount");
        int boardItemItemID = cursor.getColumnIndex("ItemID");
        int boardItemItemName = cursor.getColumnIndex("ItemName");
        int boardItemSaveCount = cursor.getColumnIndex("ItemSaveCount");
        int boardItemSuggestionCount = cursor.getColumnIndex("ItemSuggestionCount");
        int boardItemItemType = cursor.getColumnIndex("ItemType");
        int boardItemKeywords = cursor.getColumnIndex("Keywords");
        int boardItemLat = cursor.getColumnIndex("Lattitude");
        int boardItemLng = cursor.getColumnIndex("Longitude");
        int boardItemPhoneNo = cursor.getColumnIndex("PhoneNo");
        int boardItemPictureLink = cursor.getColumnIndex("PictureLink");
        int boardItemSourceLink = cursor.getColumnIndex("SourceLink");
        int boardItemWorkFlowDtlsID = cursor.getColumnIndex("WorkFlowDtlsID");

        boardItem.setActionsAlias(cursor.getString(boardItemIndexActionAlias));
        boardItem.setAddedBy(cursor.getString(boardItemAddedBy));
        boardItem.setAddedByID(cursor.getString(boardItemAddedByID));
        boardItem.setAddedOn(cursor.getString(boardItemAddedOn));
        boardItem.setBoardID(cursor.getString(boardItemBoardID));
        boardItem.setCalDate(cursor.getString(boardItemCalDate));
        boardItem.setCalTime(cursor.getString(boardItemCalTime));
        boardItem.setDayOfWeek(cursor.getString(boardItemDayOfWeek));
        boardItem.setDescription(cursor.getString(boardItemDescription));
        boardItem.setId(cursor.getString(boardItemItemID));
        boardItem.setInappropriate(cursor.getInt(boardItemIsInappropriate) == 1);
        boardItem.setIsRead(cursor.getInt(boardItemIsRead));
        boardItem.setItemActivityCount(cursor.getInt(boardItemItemActivityCount));
        boardItem.setItemSaveCount(cursor.getInt(boardItemSaveCount));
        boardItem.setItemSuggestionCount(cursor.getInt(boardItemSuggestionCount));
        boardItem.setItemType(cursor.getString(boardItemItemType));
        boardItem.setKeywords(cursor.getString(boardItemKeywords));
        boardItem.setLattitude(cursor.getString(boardItemLat));
        boardItem.setLongitude(cursor.getString(boardItemLng));
        boardItem.setName(cursor.getString(boardItemItemName));
        boardItem.setPhoneNo(cursor.getString(boardItemPhoneNo));
        boardItem.setPicUrl(cursor.getString(boardItemPictureLink));
        boardItem.setSourceUrl(cursor.getString(boardItemSourceLink));
        boardItem.setWorkFlowDtlsID(cursor.getString(boardItemWorkFlowDtlsID));
        return boardItem;
    }

    /**
     * Queries JoinedBoardItemsMaster with BoardItemColumns, so that table needs every column in
     * that array.
     */
    public ArrayList<ELBoardItem> getJoinedBoardItemsOnBoardID(String BoardID) {
        ArrayList<ELBoardItem> boardItems = new ArrayList<ELBoardItem>();
        database = dbHelper.getWritableDB();
        Cursor cursor = database.query("JoinedBoardItemsMaster", BoardItemColumns, "BoardID = ?",
                new String[]{String.valueOf(BoardID)}, null, null, null);
        if (cursor != null) {
            // move the cursor to the first row
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ELBoardItem boardItem = cursorToJoinedBoardItem(cursor);
                boardItems.add(boardItem);
                cursor.moveToNext();
            }
        }

        cursor.close();
        database.close();
        return boardItems;
    }

    /**
     * Binds 23 values. ProfilePic and Username sit at 21 and 22 and the notification count at 23,
     * which is where this list differs from InsertBulkBoards. None of the strings are checked for
     * null, so one null value rolls back the batch and returns 0.
     */
    public int InsertBulkJoinedBoards(ArrayList<ELBoard> boards) {
        int BoardInserted = 0;
        database = dbHelper.getWritableDB();
        String sql = "INSERT or REPLACE INTO JoinedBoardMaster(BoardID,BoardName,StringID,CategoryID,CreatedOn,CreatedBy,"
                + "BoardStatus,IsSuggestionOn,CoverImagePath,CoverImagePathThumb,ModifiedOn,Views,Comments,Likes,"
                + "BoardType,BoardURL,Suggested,Activity,Flag,Saved,ProfilePic,Username,BoardNotitifcation)"
                + "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";

        SQLiteStatement stmt = database.compileStatement(sql);
        database.beginTransaction();
        try {
            for (int iB = 0; iB < boards.size(); iB++) {
                stmt.clearBindings();
                stmt.bindString(1, boards.get(iB).getBoardID());
                stmt.bindString(2, boards.get(iB).getBoardName());
                stmt.bindString(3, boards.get(iB).getStringID());
                stmt.bindString(4, boards.get(iB).getCategoryID());
                stmt.bindString(5, boards.get(iB).getCreatedOn());
                stmt.bindString(6, boards.get(iB).getCreatedBy());
                stmt.bindString(7, boards.get(iB).getBoardStatus());
                stmt.bindLong(8, boards.get(iB).getIsSuggestionOn() ? 1 : 0);
                stmt.bindString(9, boards.get(iB).getCoverImagePath());
                stmt.bindString(10, boards.get(iB).getCoverImageThumbPath());
                stmt.bindString(11, boards.get(iB).getModifiedOn());
                stmt.bindLong(12, boards.get(iB).getViews());
                stmt.bindLong(13, boards.get(iB).getComments());
                stmt.bindLong(14, boards.get(iB).getLikes());
                stmt.bindString(15, boards.get(iB).getBoardType());
                stmt.bindString(16, boards.get(iB).getBoardURL());
                stmt.bindLong(17, boards.get(iB).getSuggested());
                stmt.bindLong(18, boards.get(iB).getActivity());
                stmt.bindString(19, boards.get(iB).getFlag());
                stmt.bindLong(20, boards.get(iB).getSaved());
                // A null picture or user name throws here, because bindString rejects null.
                stmt.bindString(21, boards.get(iB).getProfilePic());
                stmt.bindString(22, boards.get(iB).getUserName());
                stmt.bindLong(23, boards.get(iB).getBoardNotiCount());
                stmt.execute();
                BoardInserted++;
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            BoardInserted = 0;
        } finally {
            database.endTransaction();
            database.close();
        }
        return BoardInserted;
    }


    /**
     * Same bindings and guards as InsertBulkBoardItems, but rows go to JoinedBoardItemsMaster.
     */
    public int InsertBulkJoinedBoardItems(ArrayList<ELBoardItem> boardItems) {
        int BoardItemsInserted = 0;
        database = dbHelper.getWritableDB();
        String sql = "INSERT or REPLACE INTO JoinedBoardItemsMaster(ItemID,ItemName,PictureLink,SourceLink,Keywords,"
                + "AddedBy,AddedByID,Lattitude,Longitude,ActionAlias,ItemSaveCount,BoardID,AddedOn,Description,"
                + "IsInappropriate,IsRead,ItemType,PhoneNo,CalDate,CalTime,DayOfWeek,ItemSuggestionCount,"
                + "ItemActivityCount,WorkFlowDtlsID)"
                + "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";

        SQLiteStatement stmt = database.compileStatement(sql);
        database.beginTransaction();
        try {
            for (int iB = 0; iB < boardItems.size(); iB++) {
                // Uses the same message text as the regular item insert, so log lines from the two
                // methods look identical.
                Log.e(TAG, "InsertBulkBoardItems: " + iB);
                stmt.clearBindings();
                stmt.bindString(1, Utils.isNullEmpty(boardItems.get(iB).getId()) ? "" : boardItems.get(iB).getId());
                stmt.bindString(2, Utils.isNullEmpty(boardItems.get(iB).getName()) ? "" : boardItems.get(iB).getName());
                stmt.bindString(3, Utils.isNullEmpty(boardItems.get(iB).getPicUrl()) ? "" : boardItems.get(iB).getPicUrl());
                stmt.bindString(4, Utils.isNullEmpty(boardItems.get(iB).getSourceUrl()) ? "" : boardItems.get(iB).getSourceUrl());
                stmt.bindString(5, Utils.isNullEmpty(boardItems.get(iB).getKeywords()) ? "" : boardItems.get(iB).getKeywords());
                stmt.bindString(6, Utils.isNullEmpty(boardItems.get(iB).getAddedBy()) ? "" : boardItems.get(iB).getAddedBy());
                stmt.bindString(7, Utils.isNullEmpty(boardItems.get(iB).getAddedByID()) ? "" : boardItems.get(iB).getAddedByID());
                stmt.bindString(8, Utils.isNullEmpty(boardItems.get(iB).getLattitude()) ? "" : boardItems.get(iB).getLattitude());
                stmt.bindString(9, Utils.isNullEmpty(boardItems.get(iB).getLongitude()) ? "" : boardItems.get(iB).getLongitude());
                stmt.bindString(10, Utils.isNullEmpty(boardItems.get(iB).getActionsAlias()) ? "" : boardItems.get(iB).getActionsAlias());
                stmt.bindLong(11, boardItems.get(iB).getItemSaveCount());
                stmt.bindString(12, Utils.isNullEmpty(boardItems.get(iB).getBoardID()) ? "" : boardItems.get(iB).getBoardID());
                stmt.bindString(13, Utils.isNullEmpty(boardItems.get(iB).getAddedOn()) ? "" : boardItems.get(iB).getAddedOn());
                stmt.bindString(14, Utils.isNullEmpty(boardItems.get(iB).getDescription()) ? "" : boardItems.get(iB).getDescription());
                stmt.bindLong(15, boardItems.get(iB).getInappropriate() ? 1 : 0);
                stmt.bindLong(16, boardItems.get(iB).getIsRead());
                stmt.bindString(17, Utils.isNullEmpty(boardItems.get(iB).getItemType()) ? "" : boardItems.get(iB).getItemType());
                stmt.bindString(18, Utils.isNullEmpty(boardItems.get(iB).getPhoneNo()) ? "" : boardItems.get(iB).getPhoneNo());
                stmt.bindString(19, Utils.isNullEmpty(boardItems.get(iB).getCalDate()) ? "" : boardItems.get(iB).getCalDate());
                stmt.bindString(20, Utils.isNullEmpty(boardItems.get(iB).getCalTime()) ? "" : boardItems.get(iB).getCalTime());
                stmt.bindString(21, Utils.isNullEmpty(boardItems.get(iB).getDayOfWeek()) ? "" : boardItems.get(iB).getDayOfWeek());
                stmt.bindLong(22, boardItems.get(iB).getItemSuggestionCount());
                stmt.bindLong(23, boardItems.get(iB).getItemActivityCount());
                stmt.bindString(24, Utils.isNullEmpty(boardItems.get(iB).getWorkFlowDtlsID()) ? "" : boardItems.get(iB).getWorkFlowDtlsID());

                stmt.execute();
                BoardItemsInserted++;
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            BoardItemsInserted = 0;
        } finally {
            database.endTransaction();
            database.close();
        }
        return BoardItemsInserted;
    }

    /**
     * Binds eight strings per workflow in the SQL's column order, with PrimaryID at 8. None are
     * guarded, so one null field rolls back every workflow of the call and returns 0.
     */
    public int InsertBulkBoardWorkFlows(ArrayList<ELBoardWorkFlow> boardWorkFlows) {
        int WorkFlowsInserted = 0;
        database = dbHelper.getWritableDB();
        String sql = "INSERT or REPLACE INTO BoardWorkFlowMaster(WorkflowID,AliasName,BoardID,BoardUserName,"
                + "BoardUserPicURL,Flag,WorkflowName,PrimaryID)VALUES (?,?,?,?,?,?,?,?);";

        SQLiteStatement stmt = database.compileStatement(sql);
        database.beginTransaction();
        try {
            for (int iB = 0; iB < boardWorkFlows.size(); iB++) {
                stmt.clearBindings();
                stmt.bindString(1, boardWorkFlows.get(iB).getWorkFlowID());
                stmt.bindString(2, boardWorkFlows.get(iB).getAliasName());
                stmt.bindString(3, boardWorkFlows.get(iB).getBoardID());
                stmt.bindString(4, boardWorkFlows.get(iB).getBoardUserName());
                stmt.bindString(5, boardWorkFlows.get(iB).getBoardUserPicURL());
                stmt.bindString(6, boardWorkFlows.get(iB).getFlag());
                stmt.bindString(7, boardWorkFlows.get(iB).getWorkflowName());
                stmt.bindString(8, boardWorkFlows.get(iB).getPrimaryID());

                stmt.execute();
                WorkFlowsInserted++;
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            WorkFlowsInserted = 0;
        } finally {
            database.endTransaction();
            database.close();
        }
        return WorkFlowsInserted;
    }

    /**
     * Maps one BoardWorkFlowMaster row without items; the workflow readers attach items afterwards
     * with a separate query.
     */
    private ELBoardWorkFlow cursorToBoardWorkFlow(Cursor cursor) {
        ELBoardWorkFlow workFlow = new ELBoardWorkFlow();
        int workFlowAliasName = cursor.getColumnIndex("AliasName");
        int workFlowBoardID = cursor.getColumnIndex("BoardID");
        int workFlowBoardUserName = cursor.getColumnIndex("BoardUserName");
        int workFlowBoardUserPicURL = cursor.getColumnIndex("BoardUserPicURL");
        int workFlowFlag = cursor.getColumnIndex("Flag");
        int workFlowWorkflowID = cursor.getColumnIndex("WorkflowID");
        int workFlowWorkflowName = cursor.getColumnIndex("WorkflowName");
        int workFlowPrimaryID = cursor.getColumnIndex("PrimaryID");

        workFlow.setAliasName(cursor.getString(workFlowAliasName));
        workFlow.setBoardID(cursor.getString(workFlowBoardID));
        workFlow.setBoardUserName(cursor.getString(workFlowBoardUserName));
        workFlow.setBoardUserPicURL(cursor.getString(workFlowBoardUserPicURL));
        workFlow.setFlag(cursor.getString(workFlowFlag));
        workFlow.setWorkFlowID(cursor.getString(workFlowWorkflowID));
        workFlow.setWorkflowName(cursor.getString(workFlowWorkflowName));
        workFlow.setPrimaryID(cursor.getString(workFlowPrimaryID));
        return workFlow;
    }

    /**
     * Loads one board's workflows, then their items from BOARDItemsMaster. With 4 workflows that
     * makes 5 queries, each opening and closing the database.
     */
    public ArrayList<ELBoardWorkFlow> getBoardWorkFlowsOnBoardID(String BoardID) {
        ArrayList<ELBoardWorkFlow> boardWorkFlows = new ArrayList<ELBoardWorkFlow>();
        database = dbHelper.getWritableDB();
        Cursor cursor = database.query("BoardWorkFlowMaster", BoardWorkflowColumns, "BoardID = ?",
                new String[]{String.valueOf(BoardID)}, null, null, null);
        if (cursor != null) {
            // move the cursor to the first row
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ELBoardWorkFlow workFlow = cursorToBoardWorkFlow(cursor);
                boardWorkFlows.add(workFlow);
                cursor.moveToNext();
            }
        }

        cursor.close();
        database.close();
        // A workflow's items are the rows whose WorkFlowDtlsID equals its WorkflowID and whose
        // BoardID equals the board passed in. Items inserted with an empty WorkFlowDtlsID belong
        // to no workflow.
        for (ELBoardWorkFlow workFlow : boardWorkFlows) {
            workFlow.setItems(getBoardItemsOnWorkflowDtlsIDandBoardID(workFlow.getWorkFlowID(), BoardID));
        }
        return boardWorkFlows;
    }

    /**
     * Both filters are bound parameters joined with and, so an item must match the workflow id and
     * the board id. An item's WorkFlowDtlsID stored as an empty string matches only an empty
     * workflow id.
     */
    public ArrayList<ELBoardItem> getBoardItemsOnWorkflowDtlsIDandBoardID(String WorkFlowDtlsID, String BoardID) {
        ArrayList<ELBoardItem> boardItems = new ArrayList<ELBoardItem>();
        database = dbHelper.getWritableDB();
        Cursor cursor = database.query("BOARDItemsMaster", BoardItemColumns, "WorkFlowDtlsID = ? and BoardID = ?",
                new String[]{String.valueOf(WorkFlowDtlsID), String.valueOf(BoardID)}, null, null, null);
        if (cursor != null) {
            // move the cursor to the first row
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ELBoardItem BoardItem = cursorToBoardItem(cursor);
                boardItems.add(BoardItem);
                cursor.moveToNext();
            }
        }

        cursor.close();
        database.close();
        return boardItems;
    }

    /**
     * Reads workflows from the same BoardWorkFlowMaster table as getBoardWorkFlowsOnBoardID; only
     * the item lookup differs, going to JoinedBoardItemsMaster.
     */
    public ArrayList<ELBoardWorkFlow> getJoinedBoardWorkFlowsOnBoardID(String BoardID) {
        ArrayList<ELBoardWorkFlow> boardWorkFlows = new ArrayList<ELBoardWorkFlow>();
        database = dbHelper.getWritableDB();
        Cursor cursor = database.query("BoardWorkFlowMaster", BoardWorkflowColumns, "BoardID = ?",
                new String[]{String.valueOf(BoardID)}, null, null, null);
        if (cursor != null) {
            // move the cursor to the first row
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ELBoardWorkFlow workFlow = cursorToBoardWorkFlow(cursor);
                boardWorkFlows.add(workFlow);
                cursor.moveToNext();
            }
        }

        cursor.close();
        database.close();
        // As elsewhere, item loading waits until the workflow cursor and handle are closed,
        // because the nested reader reassigns the shared database field.
        for (ELBoardWorkFlow workFlow : boardWorkFlows) {
            workFlow.setItems(getJoinedBoardItemsOnWorkflowDtlsIDandBoardID(workFlow.getWorkFlowID(), BoardID));
        }
        return boardWorkFlows;
    }

    /**
     * Maps joined-board rows with cursorToBoardItem. That gives the same result as
     * cursorToJoinedBoardItem, since both read the same columns into the same setters.
     */
    public ArrayList<ELBoardItem> getJoinedBoardItemsOnWorkflowDtlsIDandBoardID(String WorkFlowDtlsID, String BoardID) {
        ArrayList<ELBoardItem> boardItems = new ArrayList<ELBoardItem>();
        database = dbHelper.getWritableDB();
        Cursor cursor = database.query("JoinedBoardItemsMaster", BoardItemColumns, "WorkFlowDtlsID = ? and BoardID = ?",
                new String[]{String.valueOf(WorkFlowDtlsID), String.valueOf(BoardID)}, null, null, null);
        if (cursor != null) {
            // move the cursor to the first row
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ELBoardItem BoardItem = cursorToBoardItem(cursor);
                boardItems.add(BoardItem);
                cursor.moveToNext();
            }
        }

        cursor.close();
        database.close();
        return boardItems;
    }
}
