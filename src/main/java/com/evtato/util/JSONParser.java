/*
 * Turns JSON text returned by the server into the app's entity objects, with one static method per
 * response shape. Each method takes the raw string, returns an empty list (or null for the
 * single-object parsers) when the string is null, and sets a field only when its key is present
 * and not JSON null, so missing fields keep the entity's defaults. Several methods rebuild parent
 * and child structure from flat rows: consecutive rows that share a key (category, board or
 * workflow ID) become one parent, each row adds one child, and the last open group is added on the
 * final index. Every exception is caught inside the method, its stack trace printed, and whatever
 * was built so far is returned. parseDashboardList and parseItemSujestedFriends also act through
 * the given Context, sending count broadcasts and writing a session flag while they parse.
 */
package com.evtato.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evtato.entity.ELBoard;
import com.evtato.entity.ELBoardAction;
import com.evtato.entity.ELBoardItem;
import com.evtato.entity.ELBoardWorkFlow;
import com.evtato.entity.ELCSCategory;
import com.evtato.entity.ELCSCategoryString;
import com.evtato.entity.ELCSStringPart;
import com.evtato.entity.ELComment;
import com.evtato.entity.ELFriendRequest;
import com.evtato.entity.ELItemSujestedFriend;
import com.evtato.entity.ELNewPreferences;
import com.evtato.entity.ELNotification;
import com.evtato.entity.ELPreferencesChild;
import com.evtato.entity.ELPreferencesParent;
import com.evtato.entity.ELSujestonUser;
import com.evtato.entity.ELTextAttr;
import com.evtato.entity.ELTextChildAttr;
import com.evtato.entity.ELUser;
import com.evtato.entity.ELWebstore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no state apart from the log tag. Every parser is static and depends only on its arguments
 * and the Context it is given, so callers need no set-up and no particular order of calls. Adding
 * a parser means repeating the same pattern: null check, try around the JSON parse, a has plus
 * isNull guard per key, and a catch that returns the partial result.
 */
public class JSONParser {

    /**
     * Log tag built from the class's simple name. It is used by the Log.e calls in
     * parseDashboardList, which logs each item type, and in parseStringParts, which logs each
     * attribute that receives the marker character.
     */
    private static final String TAG = JSONParser.class.getSimpleName();

    /**
     * Builds category parents, each holding its subcategory children, from a flat JSON array in
     * which every row carries a CategoryID and CatName pair plus one subcategory. Grouping depends
     * on rows of the same category being next to each other: a change of CategoryID closes the
     * current parent and opens a new one. For rows keyed 1, 1, 2 the result is two parents, the
     * first with two children and the second with one. A key that comes back after a different key
     * starts a second parent with the same ID instead of merging into the first.
     */
    public static ArrayList<ELPreferencesParent> parsePreferences(String userSubcatList, Context context) {
        ArrayList<ELPreferencesParent> parents = new ArrayList<>();
        // A null input skips parsing entirely and yields the empty list created above, so callers
        // get an empty list and never null.
        if (userSubcatList != null) {
            try {
                // The JSONArray constructor throws JSONException when the text is not a JSON
                // array, for example an object or an empty string; the catch below handles it and
                // the empty list is returned.
                JSONArray array = new JSONArray(userSubcatList);
                if (array.length() > 0) {
                    // State carried from one loop iteration to the next: the parent being filled,
                    // its child list, and the CategoryID that parent was opened for. All three
                    // stay null until the first row that has a CategoryID.
                    ELPreferencesParent parent = null;
                    ArrayList<ELPreferencesChild> childList = null;
                    String actualKey = null;
                    for (int i = 0; i < array.length(); i++) {
                        // getJSONObject throws when an element is not an object, such as a bare
                        // number or string; that ends the loop through the catch, and parents not
                        // yet added are lost.
                        JSONObject object = array.getJSONObject(i);
                        // getString returns the text form of a non-string value, so a numeric
                        // CategoryID 5 and a string "5" produce the same key and fall into the
                        // same group.
                        String strKey = null;
                        if (object.has("CategoryID") && !object.isNull("CategoryID")) {
                            strKey = object.getString("CategoryID");
                        }

                        // Rows with no CategoryID, or an explicit null, are skipped entirely. They
                        // neither close the open parent nor add a child, so a keyless row between
                        // two rows of the same category does not split that category into two
                        // parents.
                        if (strKey != null) {
                            // First keyed row: open the first parent. actualKey is read back from
                            // the parent, which was just given the same CategoryID, so later
                            // comparisons use exactly the stored ID and it is non-null from here
                            // on.
                            if (actualKey == null) {
                                parent = new ELPreferencesParent();
                                childList = new ArrayList<>();
                                if (object.has("CategoryID") && !object.isNull("CategoryID")) {
                                    parent.setID(object.getString("CategoryID"));
                                }
                                if (object.has("CatName") && !object.isNull("CatName")) {
                                    parent.setTitle(object.getString("CatName"));
                                }
                                actualKey = parent.getID();
                            } else if (actualKey.compareToIgnoreCase(strKey) != 0) {
                                parent.setItemList(childList);
                                parents.add(parent);
                                parent = new ELPreferencesParent();
                                childList = new ArrayList<>();
                                if (object.has("CategoryID") && !object.isNull("CategoryID")) {
                                    parent.setID(object.getString("CategoryID"));
                                }
                                if (object.has("CatName") && !object.isNull("CatName")) {
                                    parent.setTitle(object.getString("CatName"));
                                }
                                actualKey = parent.getID();
                            }
                            // Both are non-null once any keyed row has been seen, so every keyed
                            // row adds exactly one child, including the row that opened the
                            // parent. With keys 1, 1, 2 the parent for 1 receives children from
                            // rows 0 and 1.
                            if (parent != null && childList != null) {
                                ELPreferencesChild child = new ELPreferencesChild();
                                if (object.has("SubCatID") && !object.isNull("SubCatID")) {
                                    child.setID(object.getString("SubCatID"));
                                }
                                if (object.has("SubCatName") && !object.isNull("SubCatName")) {
                                    child.setTitle(object.getString("SubCatName"));
                                }
                                // ImagePath and ImageThumbPath belong to the child, not the
                                // parent; the parent carries only ID and title, taken from the
                                // first row of its group.
                                if (object.has("ImagePath") && !object.isNull("ImagePath")) {
                                    child.setImagePath(object.getString("ImagePath"));
                                }
                                if (object.has("ImageThumbPath") && !object.isNull("ImageThumbPath")) {
                                    child.setThumbImagePath(object.getString("ImageThumbPath"));
                                }
                                if (object.has("Description") && !object.isNull("Description")) {
                                    child.setDescription(object.getString("Description"));
                                }
                                childList.add(child);
                            }
                        }
                        // Flush on the last index whether or not that row had a key, because no
                        // later key change will close the open parent. With a one-row array, i is
                        // 0 and the parent opened in that same iteration is added here. If no row
                        // had a CategoryID, parent stays null and nothing is added.
                        if (i == array.length() - 1 && parent != null) {
                            parent.setItemList(childList);
                            parents.add(parent);
                        }
                    }
                }
            } catch (Exception ex) {
                // The error goes only to the standard error stream, so callers cannot tell a
                // failed parse from an empty response; both return a list.
                ex.printStackTrace();
            }
        }
        return parents;
    }

    /**
     * Flat counterpart of parsePreferences: one ELNewPreferences per array element, each carrying
     * both the category and the subcategory fields of its row, with no grouping and with the order
     * kept as received. Two rows of the same category give two separate entries that repeat
     * CategoryID and CatName.
     */
    public static ArrayList<ELNewPreferences> parseNewPreferences(String categoryList, Context context) {
        ArrayList<ELNewPreferences> preferences = new ArrayList<>();
        if (categoryList != null) {
            try {
                // An array that is not valid JSON throws here and the empty list is returned; an
                // empty array skips the loop and also returns an empty list.
                JSONArray array = new JSONArray(categoryList);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        // A new entity per element, so no values carry over between rows; a key
                        // missing on one row leaves that entity's default even if the previous row
                        // had the key.
                        ELNewPreferences item = new ELNewPreferences();
                        if (object.has("CategoryID") && !object.isNull("CategoryID")) {
                            item.setCategoryID(object.getString("CategoryID"));
                        }
                        if (object.has("SubCatID") && !object.isNull("SubCatID")) {
                            item.setSubCatID(object.getString("SubCatID"));
                        }
                        if (object.has("CatName") && !object.isNull("CatName")) {
                            item.setCatName(object.getString("CatName"));
                        }
                        if (object.has("SubCatName") && !object.isNull("SubCatName")) {
                            item.setSubCatName(object.getString("SubCatName"));
                        }
                        if (object.has("ImagePath") && !object.isNull("ImagePath")) {
                            item.setImagePath(object.getString("ImagePath"));
                        }
                        if (object.has("ImageThumbPath") && !object.isNull("ImageThumbPath")) {
                            item.setImageThumbPath(object.getString("ImageThumbPath"));
                        }
                        if (object.has("Description") && !object.isNull("Description")) {
                            item.setDescription(object.getString("Description"));
                        }
                        // Each element is appended even when none of its keys are present, so the
                        // list length equals the array length unless an element is not an object
                        // and the catch ends the loop early.
                        preferences.add(item);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return preferences;
    }

    /**
     * Reads only the first element of a JSON array and returns an ELUser only when that element's
     * IsExist equals 1. A null string, an empty array, a missing or different IsExist, or a
     * failure before the user is created all return null, so callers must null-check the result.
     * Elements after the first are ignored.
     */
    public static ELUser parseUserData(String userData, Context context) {
        ELUser user = null;
        if (userData != null) {
            try {
                JSONArray array = new JSONArray(userData);
                if (array.length() > 0) {
                    // Only index 0 is read; a response with several users yields the first one.
                    JSONObject jsonObject = array.getJSONObject(0);
                    // Defaults to 0 so a missing or null IsExist counts as not existing. getInt
                    // accepts a numeric string such as "1" as well as the number 1, but a
                    // non-numeric value throws and the method returns null.
                    int isExist = 0;
                    if (jsonObject.has("IsExist") && !jsonObject.isNull("IsExist")) {
                        isExist = jsonObject.getInt("IsExist");
                    }
                    if (isExist == 1) {
                        // Fields are read in order after this assignment, so a failure partway
                        // through leaves user non-null and the catch returns a partly filled user
                        // rather than null.
                        user = new ELUser();
                        if (jsonObject.has("UserDataID") && !jsonObject.isNull("UserDataID")) {
                            user.setId(jsonObject.getString("UserDataID"));
                        }
                        if (jsonObject.has("UserName") && !jsonObject.isNull("UserName")) {
                            user.setName(jsonObject.getString("UserName"));
                        }
                        if (jsonObject.has("EmailID") && !jsonObject.isNull("EmailID")) {
                            user.setEmail(jsonObject.getString("EmailID"));
                        }
                        if (jsonObject.has("DOB") && !jsonObject.isNull("DOB")) {
                            user.setDOB(jsonObject.getString("DOB"));
                        }
                        // The verified flag is derived from the number itself: a non-empty
                        // MobileNo gives 1 and an empty string gives 0, so "12345" sets 1 and ""
                        // sets 0. When MobileNo is absent or null neither setter runs and the user
                        // keeps its own default.
                        if (jsonObject.has("MobileNo") && !jsonObject.isNull("MobileNo")) {
                            user.setMobileNo(jsonObject.getString("MobileNo"));
                            // getString is called a second time on the same key; both calls return
                            // the same value for an unchanged object.
                            if (jsonObject.getString("MobileNo").length() > 0) {
                                user.setMobileVerified(1);
                            } else {
                                user.setMobileVerified(0);
                            }
                        }
                        if (jsonObject.has("Gender") && !jsonObject.isNull("Gender")) {
                            user.setGender(jsonObject.getString("Gender"));
                        }
                        // The server path goes to the server-URL field while the local picture URL
                        // is set to an empty string. Both are written only when ProfilePic is
                        // present, so an absent key leaves both fields as they were.
                        if (jsonObject.has("ProfilePic") && !jsonObject.isNull("ProfilePic")) {
                            user.setPicUrl("");
                            user.setPicServerUrl(jsonObject.getString("ProfilePic"));
                        }
                        // Same pairing as ProfilePic: CoverPic fills the cover server URL and the
                        // local cover URL is set to an empty string, both only when the key is
                        // present.
                        if (jsonObject.has("CoverPic") && !jsonObject.isNull("CoverPic")) {
                            user.setCoverUrl("");
                            user.setCoverServerUrl(jsonObject.getString("CoverPic"));
                        }
                        if (jsonObject.has("SocialLink") && !jsonObject.isNull("SocialLink")) {
                            user.setSocialUrl(jsonObject.getString("SocialLink"));
                        }
                        // SocialID and SocialType are kept as strings exactly as sent; no mapping
                        // of the type value is done here.
                        if (jsonObject.has("SocialID") && !jsonObject.isNull("SocialID")) {
                            user.setSocialID(jsonObject.getString("SocialID"));
                        }
                        if (jsonObject.has("SocialType") && !jsonObject.isNull("SocialType")) {
                            user.setSocialType(jsonObject.getString("SocialType"));
                        }
                        // Coordinates are stored as strings without parsing. JSON keys match
                        // exactly, so only the spelling Lattitude is read; a row using a different
                        // spelling leaves the latitude unset.
                        if (jsonObject.has("Lattitude") && !jsonObject.isNull("Lattitude")) {
                            user.setLat(jsonObject.getString("Lattitude"));
                        }
                        if (jsonObject.has("Longitude") && !jsonObject.isNull("Longitude")) {
                            user.setLng(jsonObject.getString("Longitude"));
                        }
                        if (jsonObject.has("Location") && !jsonObject.isNull("Location")) {
                            user.setLocation(jsonObject.getString("Location"));
                        }
                        // SwitchSocialID is the last field read; a user object built before any
                        // failure still carries everything read up to that point.
                        if (jsonObject.has("SwitchSocialID") && !jsonObject.isNull("SwitchSocialID")) {
                            user.setSwitchSocialID(jsonObject.getString("SwitchSocialID"));
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return user;
    }

    /**
     * Maps each array element to an ELSujestonUser with identity, board and counter fields. Counts
     * are read with getInt, so a numeric string such as "3" is accepted, while a non-numeric value
     * ends the loop and returns only the users parsed before it.
     */
    public static ArrayList<ELSujestonUser> parseSujestonFriends(String sujestonFriends, Context context) {
        ArrayList<ELSujestonUser> sujestonUserList = new ArrayList<>();
        if (sujestonFriends != null) {
            try {
                JSONArray array = new JSONArray(sujestonFriends);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        ELSujestonUser item = new ELSujestonUser();
                        // FriendID and UserDataID are read as strings; a numeric ID becomes its
                        // decimal text, for example 42 becomes "42".
                        if (object.has("FriendID") && !object.isNull("FriendID")) {
                            item.setFriendID(object.getString("FriendID"));
                        }
                        if (object.has("UserDataID") && !object.isNull("UserDataID")) {
                            item.setUserDataID(object.getString("UserDataID"));
                        }
                        if (object.has("FullName") && !object.isNull("FullName")) {
                            item.setFullName(object.getString("FullName"));
                        }
                        if (object.has("ContactType") && !object.isNull("ContactType")) {
                            item.setContactType(object.getString("ContactType"));
                        }
                        if (object.has("EmailID") && !object.isNull("EmailID")) {
                            item.setEmailID(object.getString("EmailID"));
                        }
                        if (object.has("SocialID") && !object.isNull("SocialID")) {
                            item.setSocialID(object.getString("SocialID"));
                        }
                        if (object.has("UserID") && !object.isNull("UserID")) {
                            item.setUserID(object.getString("UserID"));
                        }
                        // Both the full picture and the thumbnail paths are kept; neither is
                        // rewritten or escaped here.
                        if (object.has("ProfilePic") && !object.isNull("ProfilePic")) {
                            item.setProfilePic(object.getString("ProfilePic"));
                        }
                        if (object.has("ProfilePicThumb") && !object.isNull("ProfilePicThumb")) {
                            item.setProfilePicThumb(object.getString("ProfilePicThumb"));
                        }
                        if (object.has("BoardID") && !object.isNull("BoardID")) {
                            item.setBoardID(object.getString("BoardID"));
                        }
                        if (object.has("BoardName") && !object.isNull("BoardName")) {
                            item.setBoardName(object.getString("BoardName"));
                        }
                        // Likes, Comments, Views, Activities, BoardCount and NotificationCount use
                        // getInt, which truncates a fractional number, so 2.7 is stored as 2.
                        if (object.has("Likes") && !object.isNull("Likes")) {
                            item.setLikes(object.getInt("Likes"));
                        }
                        if (object.has("Comments") && !object.isNull("Comments")) {
                            item.setComments(object.getInt("Comments"));
                        }
                        if (object.has("Views") && !object.isNull("Views")) {
                            item.setViews(object.getInt("Views"));
                        }
                        if (object.has("Activities") && !object.isNull("Activities")) {
                            item.setActivities(object.getInt("Activities"));
                        }
                        // BoardCount is stored through setBoards, so the entity's field name
                        // differs from the JSON key; a rename on either side must keep this
                        // pairing.
                        if (object.has("BoardCount") && !object.isNull("BoardCount")) {
                            item.setBoards(object.getInt("BoardCount"));
                        }
                        // NotificationCount and FollowStatus are read here but not in
                        // parseSujestonConnectedFriends, which otherwise reads the same keys.
                        if (object.has("NotificationCount") && !object.isNull("NotificationCount")) {
                            item.setNotificationCount(object.getInt("NotificationCount"));
                        }
                        if (object.has("FollowStatus") && !object.isNull("FollowStatus")) {
                            item.setFollowStatus(object.getString("FollowStatus"));
                        }
                        if (object.has("Status") && !object.isNull("Status")) {
                            item.setStatus(object.getString("Status"));
                        }
                        if (object.has("StatusText") && !object.isNull("StatusText")) {
                            item.setStatusText(object.getString("StatusText"));
                        }
                        // Every element is appended, even one with no recognised keys, so list
                        // positions match array positions until a failure ends the loop.
                        sujestonUserList.add(item);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return sujestonUserList;
    }

    /**
     * Flat mapping of category string rows to ELCSCategoryString, one per element in array order,
     * each with its StringID, owning CategoryID, text, image path, URL and status. Nothing is
     * grouped by category here, so callers that need the strings of one category must filter on
     * CategoryID.
     */
    public static ArrayList<ELCSCategoryString> parseCategoryStrings(String strCategoryStrings, Context context) {
        ArrayList<ELCSCategoryString> strings = new ArrayList<>();
        if (strCategoryStrings != null) {
            try {
                JSONArray array = new JSONArray(strCategoryStrings);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        ELCSCategoryString item = new ELCSCategoryString();
                        // StringID comes from getString, so a numeric ID becomes its text form.
                        if (object.has("StringID") && !object.isNull("StringID")) {
                            item.setStringID(object.getString("StringID"));
                        }
                        if (object.has("CategoryID") && !object.isNull("CategoryID")) {
                            item.setCategoryID(object.getString("CategoryID"));
                        }
                        if (object.has("StringText") && !object.isNull("StringText")) {
                            item.setStringText(object.getString("StringText"));
                        }
                        if (object.has("StringImagePath") && !object.isNull("StringImagePath")) {
                            item.setStringImagePath(object.getString("StringImagePath"));
                        }
                        if (object.has("StringURL") && !object.isNull("StringURL")) {
                            item.setStringURL(object.getString("StringURL"));
                        }
                        // Status is kept as text from getString, so a numeric or boolean status
                        // arrives in string form, for example true becomes "true".
                        if (object.has("Status") && !object.isNull("Status")) {
                            item.setStatus(object.getString("Status"));
                        }
                        strings.add(item);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return strings;
    }

    /**
     * Builds the ELCSCategory list from an array of category rows, renaming JSON keys to entity
     * setters: CategoryID feeds the category ID, CatImagePath the category URL, CatImageThumbPath
     * the thumbnail URL and Description the category description. The result keeps array order.
     */
    public static ArrayList<ELCSCategory> parseCategories(String categories, Context context) {
        ArrayList<ELCSCategory> categoryList = new ArrayList<>();
        if (categories != null) {
            try {
                JSONArray array = new JSONArray(categories);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        ELCSCategory item = new ELCSCategory();
                        if (object.has("CategoryID") && !object.isNull("CategoryID")) {
                            item.setCatID(object.getString("CategoryID"));
                        }
                        if (object.has("CatName") && !object.isNull("CatName")) {
                            item.setCatName(object.getString("CatName"));
                        }
                        if (object.has("CatImagePath") && !object.isNull("CatImagePath")) {
                            item.setCatURL(object.getString("CatImagePath"));
                        }
                        if (object.has("Description") && !object.isNull("Description")) {
                            item.setCatDesc(object.getString("Description"));
                        }
                        // IsActive goes through getBoolean, which accepts a JSON boolean or the
                        // strings "true" and "false" in any case. A numeric 1 or 0 throws, which
                        // ends the loop and returns only the categories already added.
                        if (object.has("IsActive") && !object.isNull("IsActive")) {
                            item.setIsActive(object.getBoolean("IsActive"));
                        }
                        // PrintOrder is stored but the list is not sorted by it here; callers that
                        // need print order must sort themselves.
                        if (object.has("PrintOrder") && !object.isNull("PrintOrder")) {
                            item.setPrintOrder(object.getInt("PrintOrder"));
                        }
                        if (object.has("CatImageThumbPath") && !object.isNull("CatImageThumbPath")) {
                            item.setCatThumbURL(object.getString("CatImageThumbPath"));
                        }
                        // Each category is appended after all its fields are read, so a failure
                        // within a row drops that row entirely.
                        categoryList.add(item);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return categoryList;
    }

    /**
     * Same element-to-ELSujestonUser mapping as parseSujestonFriends minus FollowStatus and
     * NotificationCount, so those fields keep the entity defaults for users parsed here. A change
     * of key names in one of the two methods must be repeated in the other.
     */
    public static ArrayList<ELSujestonUser> parseSujestonConnectedFriends(String sujestonFriends, Context context) {
        ArrayList<ELSujestonUser> sujestonUserList = new ArrayList<>();
        if (sujestonFriends != null) {
            try {
                JSONArray array = new JSONArray(sujestonFriends);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        ELSujestonUser item = new ELSujestonUser();
                        if (object.has("FriendID") && !object.isNull("FriendID")) {
                            item.setFriendID(object.getString("FriendID"));
                        }
                        if (object.has("UserDataID") && !object.isNull("UserDataID")) {
                            item.setUserDataID(object.getString("UserDataID"));
                        }
                        if (object.has("FullName") && !object.isNull("FullName")) {
                            item.setFullName(object.getString("FullName"));
                        }
                        if (object.has("ContactType") && !object.isNull("ContactType")) {
                            item.setContactType(object.getString("ContactType"));
                        }
                        if (object.has("EmailID") && !object.isNull("EmailID")) {
                            item.setEmailID(object.getString("EmailID"));
                        }
                        if (object.has("SocialID") && !object.isNull("SocialID")) {
                            item.setSocialID(object.getString("SocialID"));
                        }
                        if (object.has("UserID") && !object.isNull("UserID")) {
                            item.setUserID(object.getString("UserID"));
                        }
                        if (object.has("ProfilePic") && !object.isNull("ProfilePic")) {
                            item.setProfilePic(object.getString("ProfilePic"));
                        }
                        if (object.has("ProfilePicThumb") && !object.isNull("ProfilePicThumb")) {
                            item.setProfilePicThumb(object.getString("ProfilePicThumb"));
                        }
                        if (object.has("BoardID") && !object.isNull("BoardID")) {
                            item.setBoardID(object.getString("BoardID"));
                        }
                        if (object.has("BoardName") && !object.isNull("BoardName")) {
                            item.setBoardName(object.getString("BoardName"));
                        }
                        // Counters use getInt as in parseSujestonFriends; a non-numeric value ends
                        // the loop and drops every later element.
                        if (object.has("Likes") && !object.isNull("Likes")) {
                            item.setLikes(object.getInt("Likes"));
                        }
                        if (object.has("Comments") && !object.isNull("Comments")) {
                            item.setComments(object.getInt("Comments"));
                        }
                        if (object.has("Views") && !object.isNull("Views")) {
                            item.setViews(object.getInt("Views"));
                        }
                        if (object.has("Activities") && !object.isNull("Activities")) {
                            item.setActivities(object.getInt("Activities"));
                        }
                        if (object.has("BoardCount") && !object.isNull("BoardCount")) {
                            item.setBoards(object.getInt("BoardCount"));
                        }
                        // Status and StatusText are kept as strings; no status code is interpreted
                        // here.
                        if (object.has("Status") && !object.isNull("Status")) {
                            item.setStatus(object.getString("Status"));
                        }
                        if (object.has("StatusText") && !object.isNull("StatusText")) {
                            item.setStatusText(object.getString("StatusText"));
                        }
                        sujestonUserList.add(item);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return sujestonUserList;
    }

    /**
     * Parses a JSON object, not an array: a Counts array whose entries are sent as broadcasts
     * through the Context, then a flat BoardData array grouped into boards by consecutive BoardID,
     * each board holding one ELBoardItem per row. Both arrays are required, since getJSONArray
     * throws when a key is missing or not an array, and the catch then returns the boards already
     * finished.
     */
    public static ArrayList<ELBoard> parseDashboardList(String dashboardList, Context context) {
        ArrayList<ELBoard> dashboards = new ArrayList<>();
        if (dashboardList != null) {
            try {
                // The Context must be non-null whenever a broadcast is sent, because sendBroadcast
                // is called on it for each matching count entry.
                JSONObject object = new JSONObject(dashboardList);
                // Counts is read first, so a response without it fails before BoardData is looked
                // at and the result is an empty list.
                JSONArray countArray = object.getJSONArray("Counts");
                // Counts are broadcast only when the array has exactly four entries; with three or
                // five entries no broadcast is sent at all, while board parsing still continues.
                if (countArray.length() == 4) {
                    for (int i = 0; i < countArray.length(); i++) {
                        JSONObject countObject = countArray.getJSONObject(i);
                        // Each entry is tested against all four types independently. Type is
                        // compared ignoring case, so "home" and "HOME" both match, and an entry
                        // with any other type is skipped without effect.
                        if (countObject.has("Type") && !countObject.isNull("Type") &&
                                countObject.getString("Type").equalsIgnoreCase("Home")) {
                            if (countObject.has("Cnt") && !countObject.isNull("Cnt")) {
                                // The action string and the extra key are the same text, so
                                // receivers registered for that action read the count under the
                                // action name. Cnt is sent as a string; a numeric Cnt of 7 arrives
                                // as "7".
                                Intent returnBroadcast = new Intent("NOTIFICATION_COUNT_MY_BOARD");
                                returnBroadcast.putExtra("NOTIFICATION_COUNT_MY_BOARD", countObject.getString("Cnt"));
                                context.sendBroadcast(returnBroadcast);
                            }
                        }
                        if (countObject.has("Type") && !countObject.isNull("Type") &&
                                countObject.getString("Type").equalsIgnoreCase("Joined")) {
                            if (countObject.has("Cnt") && !countObject.isNull("Cnt")) {
                                // Joined maps to its own action and extra name. Broadcasts go out
                                // before any board row is parsed, so receivers may see updated
                                // counts even if BoardData later fails.
                                Intent returnBroadcast = new Intent("NOTIFICATION_COUNT_JOINED_BOARD");
                                returnBroadcast.putExtra("NOTIFICATION_COUNT_JOINED_BOARD", countObject.getString("Cnt"));
                                context.sendBroadcast(returnBroadcast);
                            }
                        }
                        if (countObject.has("Type") && !countObject.isNull("Type") &&
                                countObject.getString("Type").equalsIgnoreCase("Members")) {
                            if (countObject.has("Cnt") && !countObject.isNull("Cnt")) {
                                // Members count, sent the same way: one Intent per matching entry,
                                // with the count as a string extra.
                                Intent returnBroadcast = new Intent("NOTIFICATION_COUNT_MEMBERS");
                                returnBroadcast.putExtra("NOTIFICATION_COUNT_MEMBERS", countObject.getString("Cnt"));
                                context.sendBroadcast(returnBroadcast);
                            }
                        }
                        if (countObject.has("Type") && !countObject.isNull("Type") &&
                                countObject.getString("Type").equalsIgnoreCase("Request")) {
                            if (countObject.has("Cnt") && !countObject.isNull("Cnt")) {
                                // Request count, the last of the four recognised types; an entry
                                // matching none of them sends nothing.
                                Intent returnBroadcast = new Intent("NOTIFICATION_COUNT_REQUEST");
                                returnBroadcast.putExtra("NOTIFICATION_COUNT_REQUEST", countObject.getString("Cnt"));
                                context.sendBroadcast(returnBroadcast);
                            }
                        }
                    }
                }
                // Read after the counts, so a missing BoardData key throws only after the
                // broadcasts have gone out; the result is then an empty list.
                JSONArray array = object.getJSONArray("BoardData");
                if (array.length() > 0) {
                    // Grouping state, as in parsePreferences: the open board, its items, and the
                    // BoardID it was opened for. They stay null until the first row with a
                    // BoardID.
                    ELBoard dashboard = null;
                    ArrayList<ELBoardItem> items = null;
                    String actualKey = null;
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        String strKey = null;
                        if (jsonObject.has("BoardID") && !jsonObject.isNull("BoardID")) {
                            strKey = jsonObject.getString("BoardID");
                        }

                        // Rows without BoardID are skipped and do not close the open board, so
                        // they neither create a board nor add an item.
                        if (strKey != null) {
                            // The first keyed row fills the board header from that row only;
                            // header fields on later rows of the same board are not read, so
                            // differing values on those rows are ignored.
                            if (actualKey == null) {
                                dashboard = new ELBoard();
                                items = new ArrayList<>();
                                if (jsonObject.has("BoardID") && !jsonObject.isNull("BoardID")) {
                                    dashboard.setBoardID(jsonObject.getString("BoardID"));
                                }
                                if (jsonObject.has("BoardName") && !jsonObject.isNull("BoardName")) {
                                    dashboard.setBoardName(jsonObject.getString("BoardName"));
                                }
                                if (jsonObject.has("StringID") && !jsonObject.isNull("StringID")) {
                                    dashboard.setStringID(jsonObject.getString("StringID"));
                                }
                                if (jsonObject.has("CategoryID") && !jsonObject.isNull("CategoryID")) {
                                    dashboard.setCategoryID(jsonObject.getString("CategoryID"));
                                }
                                if (jsonObject.has("CreatedOn") && !jsonObject.isNull("CreatedOn")) {
                                    dashboard.setCreatedOn(jsonObject.getString("CreatedOn"));
                                }
                                if (jsonObject.has("CreatedBy") && !jsonObject.isNull("CreatedBy")) {
                                    dashboard.setCreatedBy(jsonObject.getString("CreatedBy"));
                                }
                                if (jsonObject.has("BoardStatus") && !jsonObject.isNull("BoardStatus")) {
                                    dashboard.setBoardStatus(jsonObject.getString("BoardStatus"));
                                }
                                if (jsonObject.has("IsSuggestionOn") && !jsonObject.isNull("IsSuggestionOn")) {
                                    // IsSuggestionOn uses getBoolean; a numeric value throws and
                                    // ends parsing of the whole array.
                                    dashboard.setIsSuggestionOn(jsonObject.getBoolean("IsSuggestionOn"));
                                }
                                if (jsonObject.has("CoverImagePath") && !jsonObject.isNull("CoverImagePath")) {
                                    // Spaces in cover paths are replaced with %20 so the value can
                                    // be used as a URL. replaceAll treats the single space as a
                                    // pattern matching literal spaces only, so "a b.jpg" becomes
                                    // "a%20b.jpg" while tabs and other characters stay as they
                                    // were.
                                    dashboard.setCoverImagePath(jsonObject.getString("CoverImagePath").replaceAll(" ", "%20"));
                                }
                                if (jsonObject.has("CoverImageThumbPath") && !jsonObject.isNull("CoverImageThumbPath")) {
                                    dashboard.setCoverImageThumbPath(jsonObject.getString("CoverImageThumbPath").replaceAll(" ", "%20"));
                                }
                                if (jsonObject.has("ModifiedOn") && !jsonObject.isNull("ModifiedOn")) {
                                    dashboard.setModifiedOn(jsonObject.getString("ModifiedOn"));
                                }
                                // Views, Comments and Likes are board totals here, read with
                                // getInt; fractional values are truncated.
                                if (jsonObject.has("Views") && !jsonObject.isNull("Views")) {
                                    dashboard.setViews(jsonObject.getInt("Views"));
                                }
                                if (jsonObject.has("Comments") && !jsonObject.isNull("Comments")) {
                                    dashboard.setComments(jsonObject.getInt("Comments"));
                                }
                                if (jsonObject.has("Likes") && !jsonObject.isNull("Likes")) {
                                    dashboard.setLikes(jsonObject.getInt("Likes"));
                                }
                                if (jsonObject.has("BoardType") && !jsonObject.isNull("BoardType")) {
                                    dashboard.setBoardType(jsonObject.getString("BoardType"));
                                }
                                if (jsonObject.has("BoardURL") && !jsonObject.isNull("BoardURL")) {
                                    dashboard.setBoardURL(jsonObject.getString("BoardURL"));
                                }
                                if (jsonObject.has("Suggested") && !jsonObject.isNull("Suggested")) {
                                    dashboard.setSuggested(jsonObject.getInt("Suggested"));
                                }
                                if (jsonObject.has("Saved") && !jsonObject.isNull("Saved")) {
                                    dashboard.setSaved(jsonObject.getInt("Saved"));
                                }
                                if (jsonObject.has("Activity") && !jsonObject.isNull("Activity")) {
                                    dashboard.setActivity(jsonObject.getInt("Activity"));
                                }
                                // BoardNotiCount is stored per board, separately from the
                                // broadcast counts above.
                                if (jsonObject.has("BoardNotiCount") && !jsonObject.isNull("BoardNotiCount")) {
                                    dashboard.setBoardNotiCount(jsonObject.getInt("BoardNotiCount"));
                                }
                                if (jsonObject.has("Flag") && !jsonObject.isNull("Flag")) {
                                    dashboard.setFlag(jsonObject.getString("Flag"));
                                }
                                // The JSON key BoardFriendCnt feeds setBoardFriendCount.
                                if (jsonObject.has("BoardFriendCnt") && !jsonObject.isNull("BoardFriendCnt")) {
                                    dashboard.setBoardFriendCount(jsonObject.getInt("BoardFriendCnt"));
                                }
                                // actualKey is read from the board, which was just given this
                                // row's BoardID, so it is non-null and matches strKey.
                                actualKey = dashboard.getBoardID();
                            } else if (actualKey.compareToIgnoreCase(strKey) != 0) {
                                dashboard.setItems(items);
                                dashboards.add(dashboard);
                                dashboard = new ELBoard();
                                items = new ArrayList<>();
                                if (jsonObject.has("BoardID") && !jsonObject.isNull("BoardID")) {
                                    dashboard.setBoardID(jsonObject.getString("BoardID"));
                                }
                                if (jsonObject.has("BoardName") && !jsonObject.isNull("BoardName")) {
                                    dashboard.setBoardName(jsonObject.getString("BoardName"));
                                }
                                if (jsonObject.has("StringID") && !jsonObject.isNull("StringID")) {
                                    dashboard.setStringID(jsonObject.getString("StringID"));
                                }
                                if (jsonObject.has("CategoryID") && !jsonObject.isNull("CategoryID")) {
                                    dashboard.setCategoryID(jsonObject.getString("CategoryID"));
                                }
                                if (jsonObject.has("CreatedOn") && !jsonObject.isNull("CreatedOn")) {
                                    dashboard.setCreatedOn(jsonObject.getString("CreatedOn"));
                                }
                                if (jsonObject.has("CreatedBy") && !jsonObject.isNull("CreatedBy")) {
                                    dashboard.setCreatedBy(jsonObject.getString("CreatedBy"));
                                }
                                if (jsonObject.has("BoardStatus") && !jsonObject.isNull("BoardStatus")) {
                                    dashboard.setBoardStatus(jsonObject.getString("BoardStatus"));
                                }
                                if (jsonObject.has("IsSuggestionOn") && !jsonObject.isNull("IsSuggestionOn")) {
                                    dashboard.setIsSuggestionOn(jsonObject.getBoolean("IsSuggestionOn"));
                                }
                                if (jsonObject.has("CoverImagePath") && !jsonObject.isNull("CoverImagePath")) {
                                    dashboard.setCoverImagePath(jsonObject.getString("CoverImagePath").replaceAll(" ", "%20"));
                                }
                                if (jsonObject.has("CoverImageThumbPath") && !jsonObject.isNull("CoverImageThumbPath")) {
                                    dashboard.setCoverImageThumbPath(jsonObject.getString("CoverImageThumbPath").replaceAll(" ", "%20"));
                                }
                                if (jsonObject.has("ModifiedOn") && !jsonObject.isNull("ModifiedOn")) {
                                    dashboard.setModifiedOn(jsonObject.getString("ModifiedOn"));
                                }
                                if (jsonObject.has("Views") && !jsonObject.isNull("Views")) {
                                    dashboard.setViews(jsonObject.getInt("Views"));
                                }
                                if (jsonObject.has("Comments") && !jsonObject.isNull("Comments")) {
                                    dashboard.setComments(jsonObject.getInt("Comments"));
                                }
                                if (jsonObject.has("Likes") && !jsonObject.isNull("Likes")) {
                                    dashboard.setLikes(jsonObject.getInt("Likes"));
                                }
                                if (jsonObject.has("BoardType") && !jsonObject.isNull("BoardType")) {
                                    dashboard.setBoardType(jsonObject.getString("BoardType"));
                                }
                                if (jsonObject.has("BoardURL") && !jsonObject.isNull("BoardURL")) {
                                    dashboard.setBoardURL(jsonObject.getString("BoardURL"));
                                }
                                if (jsonObject.has("Suggested") && !jsonObject.isNull("Suggested")) {
                                    dashboard.setSuggested(jsonObject.getInt("Suggested"));
                                }
                                if (jsonObject.has("Saved") && !jsonObject.isNull("Saved")) {
                                    dashboard.setSaved(jsonObject.getInt("Saved"));
                                }
                                if (jsonObject.has("Activity") && !jsonObject.isNull("Activity")) {
                                    dashboard.setActivity(jsonObject.getInt("Activity"));
                                }
                                if (jsonObject.has("BoardNotiCount") && !jsonObject.isNull("BoardNotiCount")) {
                                    dashboard.setBoardNotiCount(jsonObject.getInt("BoardNotiCount"));
                                }
                                if (jsonObject.has("Flag") && !jsonObject.isNull("Flag")) {
                                    dashboard.setFlag(jsonObject.getString("Flag"));
                                }
                                if (jsonObject.has("BoardFriendCnt") && !jsonObject.isNull("BoardFriendCnt")) {
                                    dashboard.setBoardFriendCount(jsonObject.getInt("BoardFriendCnt"));
                                }
                                actualKey = dashboard.getBoardID();
                            }
                            // Every keyed row, including the one that opened the board, adds one
                            // item, with no ItemID filter here. A board whose rows carry no item
                            // fields still holds one item per row whose ID setter was never
                            // called.
                            if (dashboard != null && items != null) {
                                ELBoardItem item = new ELBoardItem();
                                if (jsonObject.has("ItemID") && !jsonObject.isNull("ItemID")) {
                                    item.setId(jsonObject.getString("ItemID"));
                                }
                                if (jsonObject.has("ItemName") && !jsonObject.isNull("ItemName")) {
                                    item.setName(jsonObject.getString("ItemName"));
                                }
                                if (jsonObject.has("Picturelink") && !jsonObject.isNull("Picturelink")) {
                                    item.setPicUrl(jsonObject.getString("Picturelink"));
                                }
                                if (jsonObject.has("Sourcelink") && !jsonObject.isNull("Sourcelink")) {
                                    item.setSourceUrl(jsonObject.getString("Sourcelink"));
                                }
                                if (jsonObject.has("Keywords") && !jsonObject.isNull("Keywords")) {
                                    item.setKeywords(jsonObject.getString("Keywords"));
                                }
                                if (jsonObject.has("AddedBy") && !jsonObject.isNull("AddedBy")) {
                                    item.setAddedBy(jsonObject.getString("AddedBy"));
                                }
                                if (jsonObject.has("AddedByID") && !jsonObject.isNull("AddedByID")) {
                                    item.setAddedByID(jsonObject.getString("AddedByID"));
                                }
                                if (jsonObject.has("AddedOn") && !jsonObject.isNull("AddedOn")) {
                                    item.setAddedOn(jsonObject.getString("AddedOn"));
                                }
                                if (jsonObject.has("Description") && !jsonObject.isNull("Description")) {
                                    item.setDescription(jsonObject.getString("Description"));
                                }
                                if (jsonObject.has("IsInappropriate") && !jsonObject.isNull("IsInappropriate")) {
                                    // IsInappropriate uses getBoolean and IsRead uses getInt, so
                                    // the server must send a boolean for the first and a number
                                    // for the second; the other type throws and ends parsing.
                                    item.setInappropriate(jsonObject.getBoolean("IsInappropriate"));
                                }
                                if (jsonObject.has("IsRead") && !jsonObject.isNull("IsRead")) {
                                    item.setIsRead(jsonObject.getInt("IsRead"));
                                }
                                if (jsonObject.has("ItemType") && !jsonObject.isNull("ItemType")) {
                                    item.setItemType(jsonObject.getString("ItemType"));
                                    // Logs every item's type at error level under TAG, once per
                                    // row.
                                    Log.e(TAG, "ITEM TYPE: " + jsonObject.getString("ItemType"));
                                }
                                if (jsonObject.has("PhoneNo") && !jsonObject.isNull("PhoneNo")) {
                                    item.setPhoneNo(jsonObject.getString("PhoneNo"));
                                }
                                if (jsonObject.has("CalDate") && !jsonObject.isNull("CalDate")) {
                                    item.setCalDate(jsonObject.getString("CalDate"));
                                }
                                if (jsonObject.has("CalTime") && !jsonObject.isNull("CalTime")) {
                                    item.setCalTime(jsonObject.getString("CalTime"));
                                }
                                if (jsonObject.has("Lattitude") && !jsonObject.isNull("Lattitude")) {
                                    item.setLattitude(jsonObject.getString("Lattitude"));
                                }
                                if (jsonObject.has("Longitude") && !jsonObject.isNull("Longitude")) {
                                    item.setLongitude(jsonObject.getString("Longitude"));
                                }
                                // DW is stored as the day of week, kept as a string.
                                if (jsonObject.has("DW") && !jsonObject.isNull("DW")) {
                                    item.setDayOfWeek(jsonObject.getString("DW"));
                                }
                                if (jsonObject.has("ActionsAlias") && !jsonObject.isNull("ActionsAlias")) {
                                    item.setActionsAlias(jsonObject.getString("ActionsAlias"));
                                }
                                // ItemSuggestionCount, ItemSaveCount and ItemActivityCount are
                                // per-item counts read with getInt.
                                if (jsonObject.has("ItemSuggestionCount") && !jsonObject.isNull("ItemSuggestionCount")) {
                                    item.setItemSuggestionCount(jsonObject.getInt("ItemSuggestionCount"));
                                }
                                if (jsonObject.has("ItemSaveCount") && !jsonObject.isNull("ItemSaveCount")) {
                                    item.setItemSaveCount(jsonObject.getInt("ItemSaveCount"));
                                }
                                if (jsonObject.has("ItemActivityCount") && !jsonObject.isNull("ItemActivityCount")) {
                                    item.setItemActivityCount(jsonObject.getInt("ItemActivityCount"));
                                }
                                items.add(item);
                            }
                        }
                        // Flush on the last index whatever that row's key, adding the board still
                        // open; without it the final board would be lost. A single-row array
                        // yields one board with one item.
                        if (i == array.length() - 1 && dashboard != null) {
                            dashboard.setItems(items);
                            dashboards.add(dashboard);
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return dashboards;
    }

    /**
     * Groups a flat array of friend board rows by consecutive BoardID, like parseDashboardList but
     * taking an array directly, sending no broadcasts and storing cover paths unchanged. Its
     * header also reads Status, ProfilePic, ProfilePicThumb, FollowStatus and UserName but not
     * BoardURL or BoardFriendCnt, and its items also read OwnSuggested.
     */
    public static ArrayList<ELBoard> parseFriendBoardList(String friendDashboardList, Context context) {
        ArrayList<ELBoard> dashboards = new ArrayList<>();
        if (friendDashboardList != null) {
            try {
                JSONArray array = new JSONArray(friendDashboardList);
                if (array.length() > 0) {
                    ELBoard dashboard = null;
                    ArrayList<ELBoardItem> items = null;
                    String actualKey = null;
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        String strKey = null;
                        // Grouping key is BoardID; rows lacking it are skipped and do not break
                        // the open group.
                        if (jsonObject.has("BoardID") && !jsonObject.isNull("BoardID")) {
                            strKey = jsonObject.getString("BoardID");
                        }

                        if (strKey != null) {
                            // The first keyed row opens the board; header values come only from
                            // this row.
                            if (actualKey == null) {
                                dashboard = new ELBoard();
                                items = new ArrayList<>();
                                if (jsonObject.has("BoardID") && !jsonObject.isNull("BoardID")) {
                                    dashboard.setBoardID(jsonObject.getString("BoardID"));
                                }
                                if (jsonObject.has("BoardName") && !jsonObject.isNull("BoardName")) {
                                    dashboard.setBoardName(jsonObject.getString("BoardName"));
                                }
                                if (jsonObject.has("StringID") && !jsonObject.isNull("StringID")) {
                                    dashboard.setStringID(jsonObject.getString("StringID"));
                                }
                                if (jsonObject.has("CategoryID") && !jsonObject.isNull("CategoryID")) {
                                    dashboard.setCategoryID(jsonObject.getString("CategoryID"));
                                }
                                if (jsonObject.has("CreatedOn") && !jsonObject.isNull("CreatedOn")) {
                                    dashboard.setCreatedOn(jsonObject.getString("CreatedOn"));
                                }
                                if (jsonObject.has("CreatedBy") && !jsonObject.isNull("CreatedBy")) {
                                    dashboard.setCreatedBy(jsonObject.getString("CreatedBy"));
                                }
                                if (jsonObject.has("BoardStatus") && !jsonObject.isNull("BoardStatus")) {
                                    dashboard.setBoardStatus(jsonObject.getString("BoardStatus"));
                                }
                                if (jsonObject.has("IsSuggestionOn") && !jsonObject.isNull("IsSuggestionOn")) {
                                    dashboard.setIsSuggestionOn(jsonObject.getBoolean("IsSuggestionOn"));
                                }
                                // Cover paths are stored exactly as sent, spaces included, unlike
                                // parseDashboardList.
                                if (jsonObject.has("CoverImagePath") && !jsonObject.isNull("CoverImagePath")) {
                                    dashboard.setCoverImagePath(jsonObject.getString("CoverImagePath"));
                                }
                                if (jsonObject.has("CoverImageThumbPath") && !jsonObject.isNull("CoverImageThumbPath")) {
                                    dashboard.setCoverImageThumbPath(jsonObject.getString("CoverImageThumbPath"));
                                }
                                if (jsonObject.has("ModifiedOn") && !jsonObject.isNull("ModifiedOn")) {
                                    dashboard.setModifiedOn(jsonObject.getString("ModifiedOn"));
                                }
                                if (jsonObject.has("Views") && !jsonObject.isNull("Views")) {
                                    dashboard.setViews(jsonObject.getInt("Views"));
                                }
                                if (jsonObject.has("Comments") && !jsonObject.isNull("Comments")) {
                                    dashboard.setComments(jsonObject.getInt("Comments"));
                                }
                                if (jsonObject.has("Likes") && !jsonObject.isNull("Likes")) {
                                    dashboard.setLikes(jsonObject.getInt("Likes"));
                                }
                                if (jsonObject.has("Suggested") && !jsonObject.isNull("Suggested")) {
                                    dashboard.setSuggested(jsonObject.getInt("Suggested"));
                                }
                                if (jsonObject.has("Saved") && !jsonObject.isNull("Saved")) {
                                    dashboard.setSaved(jsonObject.getInt("Saved"));
                                }
                                if (jsonObject.has("Activity") && !jsonObject.isNull("Activity")) {
                                    dashboard.setActivity(jsonObject.getInt("Activity"));
                                }
                                if (jsonObject.has("Status") && !jsonObject.isNull("Status")) {
                                    dashboard.setStatus(jsonObject.getString("Status"));
                                }
                                if (jsonObject.has("BoardType") && !jsonObject.isNull("BoardType")) {
                                    dashboard.setBoardType(jsonObject.getString("BoardType"));
                                }
                                // ProfilePic and ProfilePicThumb are read into the board header,
                                // carrying the owner's pictures next to the board fields.
                                if (jsonObject.has("ProfilePic") && !jsonObject.isNull("ProfilePic")) {
                                    dashboard.setProfilePic(jsonObject.getString("ProfilePic"));
                                }
                                if (jsonObject.has("ProfilePicThumb") && !jsonObject.isNull("ProfilePicThumb")) {
                                    dashboard.setProfilePicThumb(jsonObject.getString("ProfilePicThumb"));
                                }
                                if (jsonObject.has("FollowStatus") && !jsonObject.isNull("FollowStatus")) {
                                    dashboard.setFollowStatus(jsonObject.getString("FollowStatus"));
                                }
                                if (jsonObject.has("Status") && !jsonObject.isNull("Status")) {
                                    dashboard.setFollowStatus(jsonObject.getString("Status"));
                                }
                                if (jsonObject.has("UserName") && !jsonObject.isNull("UserName")) {
                                    dashboard.setUserName(jsonObject.getString("UserName"));
                                }
                                if (jsonObject.has("BoardNotiCount") && !jsonObject.isNull("BoardNotiCount")) {
                                    dashboard.setBoardNotiCount(jsonObject.getInt("BoardNotiCount"));
                                }
                                if (jsonObject.has("Flag") && !jsonObject.isNull("Flag")) {
                                    dashboard.setFlag(jsonObject.getString("Flag"));
                                }
                                // actualKey takes the stored BoardID, so the following rows
                                // compare against the same text.
                                actualKey = dashboard.getBoardID();
                            } else if (actualKey.compareToIgnoreCase(strKey) != 0) {
                                dashboard.setItems(items);
                                dashboards.add(dashboard);
                                dashboard = new ELBoard();
                                items = new ArrayList<>();
                                if (jsonObject.has("BoardID") && !jsonObject.isNull("BoardID")) {
                                    dashboard.setBoardID(jsonObject.getString("BoardID"));
                                }
                                if (jsonObject.has("BoardName") && !jsonObject.isNull("BoardName")) {
                                    dashboard.setBoardName(jsonObject.getString("BoardName"));
                                }
                                if (jsonObject.has("StringID") && !jsonObject.isNull("StringID")) {
                                    dashboard.setStringID(jsonObject.getString("StringID"));
                                }
                                if (jsonObject.has("CategoryID") && !jsonObject.isNull("CategoryID")) {
                                    dashboard.setCategoryID(jsonObject.getString("CategoryID"));
                                }
                                if (jsonObject.has("CreatedOn") && !jsonObject.isNull("CreatedOn")) {
                                    dashboard.setCreatedOn(jsonObject.getString("CreatedOn"));
                                }
                                if (jsonObject.has("CreatedBy") && !jsonObject.isNull("CreatedBy")) {
                                    dashboard.setCreatedBy(jsonObject.getString("CreatedBy"));
                                }
                                if (jsonObject.has("BoardStatus") && !jsonObject.isNull("BoardStatus")) {
                                    dashboard.setBoardStatus(jsonObject.getString("BoardStatus"));
                                }
                                if (jsonObject.has("IsSuggestionOn") && !jsonObject.isNull("IsSuggestionOn")) {
                                    dashboard.setIsSuggestionOn(jsonObject.getBoolean("IsSuggestionOn"));
                                }
                                if (jsonObject.has("CoverImagePath") && !jsonObject.isNull("CoverImagePath")) {
                                    dashboard.setCoverImagePath(jsonObject.getString("CoverImagePath"));
                                }
                                if (jsonObject.has("CoverImageThumbPath") && !jsonObject.isNull("CoverImageThumbPath")) {
                                    dashboard.setCoverImageThumbPath(jsonObject.getString("CoverImageThumbPath"));
                                }
                                if (jsonObject.has("ModifiedOn") && !jsonObject.isNull("ModifiedOn")) {
                                    dashboard.setModifiedOn(jsonObject.getString("ModifiedOn"));
                                }
                                if (jsonObject.has("Views") && !jsonObject.isNull("Views")) {
                                    dashboard.setViews(jsonObject.getInt("Views"));
                                }
                                if (jsonObject.has("Comments") && !jsonObject.isNull("Comments")) {
                                    dashboard.setComments(jsonObject.getInt("Comments"));
                                }
                                if (jsonObject.has("Likes") && !jsonObject.isNull("Likes")) {
                                    dashboard.setLikes(jsonObject.getInt("Likes"));
                                }
                                if (jsonObject.has("Suggested") && !jsonObject.isNull("Suggested")) {
                                    dashboard.setSuggested(jsonObject.getInt("Suggested"));
                                }
                                if (jsonObject.has("Saved") && !jsonObject.isNull("Saved")) {
                                    dashboard.setSaved(jsonObject.getInt("Saved"));
                                }
                                if (jsonObject.has("Activity") && !jsonObject.isNull("Activity")) {
                                    dashboard.setActivity(jsonObject.getInt("Activity"));
                                }
                                if (jsonObject.has("Status") && !jsonObject.isNull("Status")) {
                                    dashboard.setStatus(jsonObject.getString("Status"));
                                }
                                if (jsonObject.has("BoardType") && !jsonObject.isNull("BoardType")) {
                                    dashboard.setBoardType(jsonObject.getString("BoardType"));
                                }
                                if (jsonObject.has("ProfilePic") && !jsonObject.isNull("ProfilePic")) {
                                    dashboard.setProfilePic(jsonObject.getString("ProfilePic"));
                                }
                                if (jsonObject.has("ProfilePicThumb") && !jsonObject.isNull("ProfilePicThumb")) {
                                    dashboard.setProfilePicThumb(jsonObject.getString("ProfilePicThumb"));
                                }
                                if (jsonObject.has("FollowStatus") && !jsonObject.isNull("FollowStatus")) {
                                    dashboard.setFollowStatus(jsonObject.getString("FollowStatus"));
                                }
                                if (jsonObject.has("Status") && !jsonObject.isNull("Status")) {
                                    dashboard.setFollowStatus(jsonObject.getString("Status"));
                                }
                                if (jsonObject.has("UserName") && !jsonObject.isNull("UserName")) {
                                    dashboard.setUserName(jsonObject.getString("UserName"));
                                }
                                if (jsonObject.has("BoardNotiCount") && !jsonObject.isNull("BoardNotiCount")) {
                                    dashboard.setBoardNotiCount(jsonObject.getInt("BoardNotiCount"));
                                }
                                if (jsonObject.has("Flag") && !jsonObject.isNull("Flag")) {
                                    dashboard.setFlag(jsonObject.getString("Flag"));
                                }
                                actualKey = dashboard.getBoardID();
                            }
                            // One item per keyed row, with no ItemID filter, so the item count per
                            // board equals the number of keyed rows in its group.
                            if (dashboard != null && items != null) {
                                ELBoardItem item = new ELBoardItem();
                                if (jsonObject.has("ItemID") && !jsonObject.isNull("ItemID")) {
                                    item.setId(jsonObject.getString("ItemID"));
                                }
                                if (jsonObject.has("ItemName") && !jsonObject.isNull("ItemName")) {
                                    item.setName(jsonObject.getString("ItemName"));
                                }
                                if (jsonObject.has("Picturelink") && !jsonObject.isNull("Picturelink")) {
                                    item.setPicUrl(jsonObject.getString("Picturelink"));
                                }
                                if (jsonObject.has("Sourcelink") && !jsonObject.isNull("Sourcelink")) {
                                    item.setSourceUrl(jsonObject.getString("Sourcelink"));
                                }
                                if (jsonObject.has("Keywords") && !jsonObject.isNull("Keywords")) {
                                    item.setKeywords(jsonObject.getString("Keywords"));
                                }
                                if (jsonObject.has("AddedBy") && !jsonObject.isNull("AddedBy")) {
                                    item.setAddedBy(jsonObject.getString("AddedBy"));
                                }
                                if (jsonObject.has("AddedByID") && !jsonObject.isNull("AddedByID")) {
                                    item.setAddedByID(jsonObject.getString("AddedByID"));
                                }
                                if (jsonObject.has("AddedOn") && !jsonObject.isNull("AddedOn")) {
                                    item.setAddedOn(jsonObject.getString("AddedOn"));
                                }
                                if (jsonObject.has("Description") && !jsonObject.isNull("Description")) {
                                    item.setDescription(jsonObject.getString("Description"));
                                }
                                // IsInappropriate uses getBoolean; a number throws and ends
                                // parsing.
                                if (jsonObject.has("IsInappropriate") && !jsonObject.isNull("IsInappropriate")) {
                                    item.setInappropriate(jsonObject.getBoolean("IsInappropriate"));
                                }
                                if (jsonObject.has("ItemType") && !jsonObject.isNull("ItemType")) {
                                    item.setItemType(jsonObject.getString("ItemType"));
                                }
                                if (jsonObject.has("IsRead") && !jsonObject.isNull("IsRead")) {
                                    item.setIsRead(jsonObject.getInt("IsRead"));
                                }
                                if (jsonObject.has("PhoneNo") && !jsonObject.isNull("PhoneNo")) {
                                    item.setPhoneNo(jsonObject.getString("PhoneNo"));
                                }
                                if (jsonObject.has("CalDate") && !jsonObject.isNull("CalDate")) {
                                    item.setCalDate(jsonObject.getString("CalDate"));
                                }
                                if (jsonObject.has("CalTime") && !jsonObject.isNull("CalTime")) {
                                    item.setCalTime(jsonObject.getString("CalTime"));
                                }
                                if (jsonObject.has("Lattitude") && !jsonObject.isNull("Lattitude")) {
                                    item.setLattitude(jsonObject.getString("Lattitude"));
                                }
                                if (jsonObject.has("Longitude") && !jsonObject.isNull("Longitude")) {
                                    item.setLongitude(jsonObject.getString("Longitude"));
                                }
                                if (jsonObject.has("DW") && !jsonObject.isNull("DW")) {
                                    item.setDayOfWeek(jsonObject.getString("DW"));
                                }
                                if (jsonObject.has("ActionsAlias") && !jsonObject.isNull("ActionsAlias")) {
                                    item.setActionsAlias(jsonObject.getString("ActionsAlias"));
                                }
                                if (jsonObject.has("ItemSuggestionCount") && !jsonObject.isNull("ItemSuggestionCount")) {
                                    item.setItemSuggestionCount(jsonObject.getInt("ItemSuggestionCount"));
                                }
                                if (jsonObject.has("ItemSaveCount") && !jsonObject.isNull("ItemSaveCount")) {
                                    item.setItemSaveCount(jsonObject.getInt("ItemSaveCount"));
                                }
                                if (jsonObject.has("ItemActivityCount") && !jsonObject.isNull("ItemActivityCount")) {
                                    item.setItemActivityCount(jsonObject.getInt("ItemActivityCount"));
                                }
                                // OwnSuggested is read only by this parser and parseBoardWorkFlow
                                // in this file, through getBoolean; a numeric value throws.
                                if (jsonObject.has("OwnSuggested") && !jsonObject.isNull("OwnSuggested")) {
                                    item.setOwnSuggested(jsonObject.getBoolean("OwnSuggested"));
                                }
                                items.add(item);
                            }
                        }
                        // Adds the last open board on the final index, regardless of whether that
                        // row had a BoardID.
                        if (i == array.length() - 1 && dashboard != null) {
                            dashboard.setItems(items);
                            dashboards.add(dashboard);
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return dashboards;
    }

    /**
     * Groups rows into workflow steps by consecutive WorkFlowDtlsID rather than BoardID: each step
     * takes its header from its first row and collects items from all of its rows. Rows without an
     * ItemID still count for grouping but add no item, so a step whose rows carry no item keeps an
     * empty list instead of a placeholder item.
     */
    public static ArrayList<ELBoardWorkFlow> parseBoardWorkFlow(String boardWorkFlow, Context context) {
        ArrayList<ELBoardWorkFlow> workFlowList = new ArrayList<>();
        if (boardWorkFlow != null) {
            try {
                JSONArray array = new JSONArray(boardWorkFlow);
                if (array.length() > 0) {
                    ELBoardWorkFlow workFlow = null;
                    ArrayList<ELBoardItem> items = null;
                    String actualKey = null;
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        String strKey = null;
                        // The grouping key is WorkFlowDtlsID; rows lacking it are skipped entirely
                        // and do not close the open step.
                        if (jsonObject.has("WorkFlowDtlsID") && !jsonObject.isNull("WorkFlowDtlsID")) {
                            strKey = jsonObject.getString("WorkFlowDtlsID");
                        }

                        if (strKey != null) {
                            if (actualKey == null) {
                                workFlow = new ELBoardWorkFlow();
                                items = new ArrayList<>();
                                // BoardID is stored on each step, so every step in the result
                                // carries the board it came from.
                                if (jsonObject.has("BoardID") && !jsonObject.isNull("BoardID")) {
                                    workFlow.setBoardID(jsonObject.getString("BoardID"));
                                }
                                if (jsonObject.has("WorkFlowDtls") && !jsonObject.isNull("WorkFlowDtls")) {
                                    workFlow.setWorkflowName(jsonObject.getString("WorkFlowDtls"));
                                }
                                if (jsonObject.has("WorkFlowDtlsID") && !jsonObject.isNull("WorkFlowDtlsID")) {
                                    workFlow.setWorkFlowID(jsonObject.getString("WorkFlowDtlsID"));
                                }
                                if (jsonObject.has("BoardUserName") && !jsonObject.isNull("BoardUserName")) {
                                    workFlow.setBoardUserName(jsonObject.getString("BoardUserName"));
                                }
                                if (jsonObject.has("BoardUserPicURL") && !jsonObject.isNull("BoardUserPicURL")) {
                                    workFlow.setBoardUserPicURL(jsonObject.getString("BoardUserPicURL"));
                                }
                                if (jsonObject.has("AliasName") && !jsonObject.isNull("AliasName")) {
                                    workFlow.setAliasName(jsonObject.getString("AliasName"));
                                }
                                if (jsonObject.has("Flag") && !jsonObject.isNull("Flag")) {
                                    workFlow.setFlag(jsonObject.getString("Flag"));
                                }
                                // PrintOrder is stored on the step but the list is not sorted;
                                // steps keep the order in which their first rows appeared.
                                if (jsonObject.has("PrintOrder") && !jsonObject.isNull("PrintOrder")) {
                                    workFlow.setPrintOrder(jsonObject.getInt("PrintOrder"));
                                }

                                // actualKey comes from the stored workflow ID, which was just set
                                // from the same key, so it is non-null here.
                                actualKey = workFlow.getWorkFlowID();
                            } else if (actualKey.compareToIgnoreCase(strKey) != 0) {
                                workFlow.setItems(items);
                                workFlowList.add(workFlow);
                                workFlow = new ELBoardWorkFlow();
                                items = new ArrayList<>();
                                if (jsonObject.has("BoardID") && !jsonObject.isNull("BoardID")) {
                                    workFlow.setBoardID(jsonObject.getString("BoardID"));
                                }
                                if (jsonObject.has("WorkFlowDtls") && !jsonObject.isNull("WorkFlowDtls")) {
                                    workFlow.setWorkflowName(jsonObject.getString("WorkFlowDtls"));
                                }
                                if (jsonObject.has("WorkFlowDtlsID") && !jsonObject.isNull("WorkFlowDtlsID")) {
                                    workFlow.setWorkFlowID(jsonObject.getString("WorkFlowDtlsID"));
                                }
                                if (jsonObject.has("BoardUserName") && !jsonObject.isNull("BoardUserName")) {
                                    workFlow.setBoardUserName(jsonObject.getString("BoardUserName"));
                                }
                                if (jsonObject.has("BoardUserPicURL") && !jsonObject.isNull("BoardUserPicURL")) {
                                    workFlow.setBoardUserPicURL(jsonObject.getString("BoardUserPicURL"));
                                }
                                if (jsonObject.has("AliasName") && !jsonObject.isNull("AliasName")) {
                                    workFlow.setAliasName(jsonObject.getString("AliasName"));
                                }
                                if (jsonObject.has("Flag") && !jsonObject.isNull("Flag")) {
                                    workFlow.setFlag(jsonObject.getString("Flag"));
                                }
                                if (jsonObject.has("PrintOrder") && !jsonObject.isNull("PrintOrder")) {
                                    workFlow.setPrintOrder(jsonObject.getInt("PrintOrder"));
                                }

                                actualKey = workFlow.getWorkFlowID();
                            }
                            // The items here also read Views, Comments and Likes, which the
                            // dashboard parsers read on the board instead.
                            if (workFlow != null && items != null) {
                                ELBoardItem item = new ELBoardItem();
                                if (jsonObject.has("ItemID") && !jsonObject.isNull("ItemID")) {
                                    item.setId(jsonObject.getString("ItemID"));
                                }
                                if (jsonObject.has("ItemName") && !jsonObject.isNull("ItemName")) {
                                    item.setName(jsonObject.getString("ItemName"));
                                }
                                if (jsonObject.has("Picturelink") && !jsonObject.isNull("Picturelink")) {
                                    item.setPicUrl(jsonObject.getString("Picturelink"));
                                }
                                if (jsonObject.has("Sourcelink") && !jsonObject.isNull("Sourcelink")) {
                                    item.setSourceUrl(jsonObject.getString("Sourcelink"));
                                }
                                if (jsonObject.has("Keywords") && !jsonObject.isNull("Keywords")) {
                                    item.setKeywords(jsonObject.getString("Keywords"));
                                }
                                if (jsonObject.has("AddedBy") && !jsonObject.isNull("AddedBy")) {
                                    item.setAddedBy(jsonObject.getString("AddedBy"));
                                }
                                if (jsonObject.has("AddedByID") && !jsonObject.isNull("AddedByID")) {
                                    item.setAddedByID(jsonObject.getString("AddedByID"));
                                }
                                if (jsonObject.has("AddedOn") && !jsonObject.isNull("AddedOn")) {
                                    item.setAddedOn(jsonObject.getString("AddedOn"));
                                }
                                if (jsonObject.has("Description") && !jsonObject.isNull("Description")) {
                                    item.setDescription(jsonObject.getString("Description"));
                                }
                                if (jsonObject.has("IsInappropriate") && !jsonObject.isNull("IsInappropriate")) {
                                    item.setInappropriate(jsonObject.getBoolean("IsInappropriate"));
                                }
                                if (jsonObject.has("Views") && !jsonObject.isNull("Views")) {
                                    item.setViews(jsonObject.getInt("Views"));
                                }
                                if (jsonObject.has("Comments") && !jsonObject.isNull("Comments")) {
                                    item.setComments(jsonObject.getInt("Comments"));
                                }
                                if (jsonObject.has("Likes") && !jsonObject.isNull("Likes")) {
                                    item.setLikes(jsonObject.getInt("Likes"));
                                }
                                if (jsonObject.has("IsRead") && !jsonObject.isNull("IsRead")) {
                                    item.setIsRead(jsonObject.getInt("IsRead"));
                                }
                                if (jsonObject.has("ItemType") && !jsonObject.isNull("ItemType")) {
                                    item.setItemType(jsonObject.getString("ItemType"));
                                }
                                if (jsonObject.has("PhoneNo") && !jsonObject.isNull("PhoneNo")) {
                                    item.setPhoneNo(jsonObject.getString("PhoneNo"));
                                }
                                if (jsonObject.has("CalDate") && !jsonObject.isNull("CalDate")) {
                                    item.setCalDate(jsonObject.getString("CalDate"));
                                }
                                if (jsonObject.has("CalTime") && !jsonObject.isNull("CalTime")) {
                                    item.setCalTime(jsonObject.getString("CalTime"));
                                }
                                if (jsonObject.has("Lattitude") && !jsonObject.isNull("Lattitude")) {
                                    item.setLattitude(jsonObject.getString("Lattitude"));
                                }
                                if (jsonObject.has("Longitude") && !jsonObject.isNull("Longitude")) {
                                    item.setLongitude(jsonObject.getString("Longitude"));
                                }
                                if (jsonObject.has("DW") && !jsonObject.isNull("DW")) {
                                    item.setDayOfWeek(jsonObject.getString("DW"));
                                }
                                if (jsonObject.has("ActionsAlias") && !jsonObject.isNull("ActionsAlias")) {
                                    item.setActionsAlias(jsonObject.getString("ActionsAlias"));
                                }
                                if (jsonObject.has("ItemSuggestionCount") && !jsonObject.isNull("ItemSuggestionCount")) {
                                    item.setItemSuggestionCount(jsonObject.getInt("ItemSuggestionCount"));
                                }
                                if (jsonObject.has("ItemSaveCount") && !jsonObject.isNull("ItemSaveCount")) {
                                    item.setItemSaveCount(jsonObject.getInt("ItemSaveCount"));
                                }
                                if (jsonObject.has("ItemActivityCount") && !jsonObject.isNull("ItemActivityCount")) {
                                    item.setItemActivityCount(jsonObject.getInt("ItemActivityCount"));
                                }
                                if (jsonObject.has("OwnSuggested") && !jsonObject.isNull("OwnSuggested")) {
                                    item.setOwnSuggested(jsonObject.getBoolean("OwnSuggested"));
                                }

                                // Only items with an ID are kept. A step made of a single row with
                                // workflow fields but no ItemID therefore appears with an empty
                                // item list.
                                if (item.getId() != null) {
                                    items.add(item);
                                }
                            }
                        }
                        // Adds the final open step on the last index. With keys A, A, B the result
                        // is two steps, A with up to two items and B with up to one.
                        if (i == array.length() - 1 && workFlow != null) {
                            workFlow.setItems(items);
                            workFlowList.add(workFlow);
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return workFlowList;
    }

    /**
     * Light board list: one ELBoard per element with only BoardID, BoardName and CoverImagePath
     * set, no grouping and no items. It takes no Context, so it can be called where none is at
     * hand.
     */
    public static ArrayList<ELBoard> parseMyBoards(String friendDashboardList) {
        ArrayList<ELBoard> dashboards = new ArrayList<>();
        if (friendDashboardList != null) {
            try {
                JSONArray array = new JSONArray(friendDashboardList);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        ELBoard dashboard = new ELBoard();
                        if (jsonObject.has("BoardID") && !jsonObject.isNull("BoardID")) {
                            dashboard.setBoardID(jsonObject.getString("BoardID"));
                        }
                        if (jsonObject.has("BoardName") && !jsonObject.isNull("BoardName")) {
                            dashboard.setBoardName(jsonObject.getString("BoardName"));
                        }
                        if (jsonObject.has("CoverImagePath") && !jsonObject.isNull("CoverImagePath")) {
                            // The cover path is stored as sent, without the %20 replacement done
                            // in parseDashboardList.
                            dashboard.setCoverImagePath(jsonObject.getString("CoverImagePath"));
                        }
                        dashboards.add(dashboard);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return dashboards;
    }

    /**
     * Reads the first element of the array into one ELBoardAction holding a BoardActionID, a
     * CategoryID and the booleans Images, Weblink, Contact, DateTime, Location and Text. Further
     * elements are ignored, and a null string, an empty array or a failed array parse returns
     * null.
     */
    public static ELBoardAction parseBoardAction(String boardAction, Context context) {
        ELBoardAction action = null;
        if (boardAction != null) {
            try {
                JSONArray array = new JSONArray(boardAction);
                if (array.length() > 0) {
                    JSONObject object = array.getJSONObject(0);
                    // The action is created before its fields are read, so a failure in one of the
                    // getBoolean calls returns an action with only the earlier fields set rather
                    // than null.
                    action = new ELBoardAction();
                    if (object.has("BoardActionID") && !object.isNull("BoardActionID")) {
                        action.setBoardActionID(object.getString("BoardActionID"));
                    }
                    if (object.has("CategoryID") && !object.isNull("CategoryID")) {
                        action.setCategoryID(object.getString("CategoryID"));
                    }
                    // Each flag uses getBoolean, which accepts true, false or their string forms
                    // in any case; a number such as 1 throws.
                    if (object.has("Images") && !object.isNull("Images")) {
                        action.setImages(object.getBoolean("Images"));
                    }
                    if (object.has("Weblink") && !object.isNull("Weblink")) {
                        action.setWeblink(object.getBoolean("Weblink"));
                    }
                    if (object.has("Contact") && !object.isNull("Contact")) {
                        action.setContact(object.getBoolean("Contact"));
                    }
                    if (object.has("DateTime") && !object.isNull("DateTime")) {
                        action.setDateTime(object.getBoolean("DateTime"));
                    }
                    if (object.has("Location") && !object.isNull("Location")) {
                        action.setLocation(object.getBoolean("Location"));
                    }
                    // Text is stored through setiText.
                    if (object.has("Text") && !object.isNull("Text")) {
                        action.setiText(object.getBoolean("Text"));
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return action;
    }

    /**
     * Maps a standalone array of item rows to ELBoardItem, using the item keys of the board
     * parsers plus Views, Comments, Likes, ZomatoRestID and StoreName. Rows whose ItemID is
     * missing or null are dropped, so the result can be shorter than the array.
     */
    public static ArrayList<ELBoardItem> parseBoardItems(String items, Context context) {
        ArrayList<ELBoardItem> itemList = new ArrayList<>();
        if (items != null) {
            try {
                JSONArray array = new JSONArray(items);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        ELBoardItem item = new ELBoardItem();
                        if (object.has("ItemID") && !object.isNull("ItemID")) {
                            item.setId(object.getString("ItemID"));
                        }
                        if (object.has("ItemName") && !object.isNull("ItemName")) {
                            item.setName(object.getString("ItemName"));
                        }
                        if (object.has("Picturelink") && !object.isNull("Picturelink")) {
                            item.setPicUrl(object.getString("Picturelink"));
                        }
                        if (object.has("Sourcelink") && !object.isNull("Sourcelink")) {
                            item.setSourceUrl(object.getString("Sourcelink"));
                        }
                        if (object.has("Keywords") && !object.isNull("Keywords")) {
                            item.setKeywords(object.getString("Keywords"));
                        }
                        if (object.has("AddedBy") && !object.isNull("AddedBy")) {
                            item.setAddedBy(object.getString("AddedBy"));
                        }
                        if (object.has("AddedByID") && !object.isNull("AddedByID")) {
                            item.setAddedByID(object.getString("AddedByID"));
                        }
                        if (object.has("AddedOn") && !object.isNull("AddedOn")) {
                            item.setAddedOn(object.getString("AddedOn"));
                        }
                        if (object.has("Description") && !object.isNull("Description")) {
                            item.setDescription(object.getString("Description"));
                        }
                        // IsInappropriate uses getBoolean and IsRead uses getInt; the other JSON
                        // type throws and stops the loop.
                        if (object.has("IsInappropriate") && !object.isNull("IsInappropriate")) {
                            item.setInappropriate(object.getBoolean("IsInappropriate"));
                        }
                        if (object.has("Views") && !object.isNull("Views")) {
                            item.setViews(object.getInt("Views"));
                        }
                        if (object.has("Comments") && !object.isNull("Comments")) {
                            item.setComments(object.getInt("Comments"));
                        }
                        if (object.has("Likes") && !object.isNull("Likes")) {
                            item.setLikes(object.getInt("Likes"));
                        }
                        if (object.has("IsRead") && !object.isNull("IsRead")) {
                            item.setIsRead(object.getInt("IsRead"));
                        }
                        if (object.has("ItemType") && !object.isNull("ItemType")) {
                            item.setItemType(object.getString("ItemType"));
                        }
                        if (object.has("PhoneNo") && !object.isNull("PhoneNo")) {
                            item.setPhoneNo(object.getString("PhoneNo"));
                        }
                        if (object.has("CalDate") && !object.isNull("CalDate")) {
                            item.setCalDate(object.getString("CalDate"));
                        }
                        if (object.has("CalTime") && !object.isNull("CalTime")) {
                            item.setCalTime(object.getString("CalTime"));
                        }
                        if (object.has("Lattitude") && !object.isNull("Lattitude")) {
                            item.setLattitude(object.getString("Lattitude"));
                        }
                        if (object.has("Longitude") && !object.isNull("Longitude")) {
                            item.setLongitude(object.getString("Longitude"));
                        }
                        if (object.has("DW") && !object.isNull("DW")) {
                            item.setDayOfWeek(object.getString("DW"));
                        }
                        if (object.has("ActionsAlias") && !object.isNull("ActionsAlias")) {
                            item.setActionsAlias(object.getString("ActionsAlias"));
                        }
                        if (object.has("ItemSuggestionCount") && !object.isNull("ItemSuggestionCount")) {
                            item.setItemSuggestionCount(object.getInt("ItemSuggestionCount"));
                        }
                        if (object.has("ItemSaveCount") && !object.isNull("ItemSaveCount")) {
                            item.setItemSaveCount(object.getInt("ItemSaveCount"));
                        }
                        if (object.has("ItemActivityCount") && !object.isNull("ItemActivityCount")) {
                            item.setItemActivityCount(object.getInt("ItemActivityCount"));
                        }
                        // ZomatoRestID is kept as text; it is read only by this parser in the
                        // file.
                        if (object.has("ZomatoRestID") && !object.isNull("ZomatoRestID")) {
                            item.setZomatoRestID(object.getString("ZomatoRestID"));
                        }
                        if (object.has("StoreName") && !object.isNull("StoreName")) {
                            item.setStoreName(object.getString("StoreName"));
                        }
                        // The ID filter runs after every field is read. A row with an ItemID and
                        // nothing else is kept, while a fully filled row without ItemID is
                        // dropped.
                        if (item.getId() != null) {
                            itemList.add(item);
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return itemList;
    }

    /**
     * One ELComment per element, holding activity and item IDs, author ID, comment text, date,
     * author name and thumbnail. Dates stay as the server's strings and the order is the array
     * order.
     */
    public static ArrayList<ELComment> parseCommentList(String strCommentList, Context context) {
        ArrayList<ELComment> comments = new ArrayList<>();
        if (strCommentList != null) {
            try {
                JSONArray array = new JSONArray(strCommentList);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        ELComment comment = new ELComment();
                        if (object.has("ActivityID") && !object.isNull("ActivityID")) {
                            comment.setActivityID(object.getString("ActivityID"));
                        }
                        if (object.has("ItemID") && !object.isNull("ItemID")) {
                            comment.setItemID(object.getString("ItemID"));
                        }
                        if (object.has("UserID") && !object.isNull("UserID")) {
                            comment.setUserID(object.getString("UserID"));
                        }
                        if (object.has("Comment") && !object.isNull("Comment")) {
                            comment.setComment(object.getString("Comment"));
                        }
                        // ActivityDate is not parsed into a date type here; formatting is left to
                        // the caller.
                        if (object.has("ActivityDate") && !object.isNull("ActivityDate")) {
                            comment.setActivityDate(object.getString("ActivityDate"));
                        }
                        if (object.has("UserName") && !object.isNull("UserName")) {
                            comment.setUserName(object.getString("UserName"));
                        }
                        if (object.has("ProfilePicThumb") && !object.isNull("ProfilePicThumb")) {
                            comment.setProfilePicThumb(object.getString("ProfilePicThumb"));
                        }
                        // Each comment is appended even if its text is missing.
                        comments.add(comment);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return comments;
    }

    /**
     * Builds one ELBoard per element and attaches an ELCSStringPart built from the same row, so
     * each board carries its own string part. No grouping is done: two rows with the same BoardID
     * give two boards.
     */
    public static ArrayList<ELBoard> parseDashboardDetails(String strDashBoards, Context context) {
        ArrayList<ELBoard> dashboards = new ArrayList<>();
        if (strDashBoards != null) {
            try {
                JSONArray array = new JSONArray(strDashBoards);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        ELBoard board = new ELBoard();
                        if (object.has("BoardID") && !object.isNull("BoardID")) {
                            board.setBoardID(object.getString("BoardID"));
                        }
                        if (object.has("BoardName") && !object.isNull("BoardName")) {
                            board.setBoardName(object.getString("BoardName"));
                        }
                        if (object.has("StringID") && !object.isNull("StringID")) {
                            board.setStringID(object.getString("StringID"));
                        }
                        if (object.has("CategoryID") && !object.isNull("CategoryID")) {
                            board.setCategoryID(object.getString("CategoryID"));
                        }
                        if (object.has("CreatedOn") && !object.isNull("CreatedOn")) {
                            board.setCreatedOn(object.getString("CreatedOn"));
                        }
                        if (object.has("CreatedBy") && !object.isNull("CreatedBy")) {
                            board.setCreatedBy(object.getString("CreatedBy"));
                        }
                        if (object.has("BoardStatus") && !object.isNull("BoardStatus")) {
                            board.setBoardStatus(object.getString("BoardStatus"));
                        }
                        if (object.has("IsSuggestionOn") && !object.isNull("IsSuggestionOn")) {
                            board.setIsSuggestionOn(object.getBoolean("IsSuggestionOn"));
                        }
                        if (object.has("CoverImagePath") && !object.isNull("CoverImagePath")) {
                            board.setCoverImagePath(object.getString("CoverImagePath"));
                        }
                        if (object.has("CoverImageThumbPath") && !object.isNull("CoverImageThumbPath")) {
                            board.setCoverImageThumbPath(object.getString("CoverImageThumbPath"));
                        }
                        // AllowGuestAccess uses getBoolean; a numeric value throws and ends
                        // parsing.
                        if (object.has("AllowGuestAccess") && !object.isNull("AllowGuestAccess")) {
                            board.setAllowGuestAccess(object.getBoolean("AllowGuestAccess"));
                        }
                        // A fresh part per row; StringID is written both to the board above and to
                        // this part.
                        ELCSStringPart stringPart = new ELCSStringPart();
                        if (object.has("StringID") && !object.isNull("StringID")) {
                            stringPart.setStringID(object.getString("StringID"));
                        }
                        if (object.has("StringDtlsID") && !object.isNull("StringDtlsID")) {
                            stringPart.setStringDtlsID(object.getString("StringDtlsID"));
                        }
                        if (object.has("StringImagePath") && !object.isNull("StringImagePath")) {
                            stringPart.setStringImagePath(object.getString("StringImagePath"));
                        }
                        if (object.has("StringText") && !object.isNull("StringText")) {
                            stringPart.setStringText(object.getString("StringText"));
                        }
                        if (object.has("Flag") && !object.isNull("Flag")) {
                            stringPart.setFlag(object.getString("Flag"));
                        }
                        if (object.has("Source") && !object.isNull("Source")) {
                            stringPart.setSource(object.getString("Source"));
                        }
                        // This key is Printorder with a lowercase o, while parseStringParts reads
                        // PrintOrder. JSON keys match case-sensitively, so each method sees only
                        // its own spelling.
                        if (object.has("Printorder") && !object.isNull("Printorder")) {
                            stringPart.setPrintOrder(object.getInt("Printorder"));
                        }
                        // The part's status is taken from BoardStatus, the same value written to
                        // the board above; the row's Status key is not read here.
                        if (object.has("BoardStatus") && !object.isNull("BoardStatus")) {
                            stringPart.setStatus(object.getString("BoardStatus"));
                        }
                        // The part is attached even when none of its keys were present.
                        board.setStringPart(stringPart);
                        dashboards.add(board);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return dashboards;
    }

    /**
     * Reuses ELSujestonUser for the people on a board: UserName is stored as the full name,
     * together with email, BoardID, FriendID, UserDataID and thumbnail. The counter and status
     * fields of the entity are not read.
     */
    public static ArrayList<ELSujestonUser> parseBoardFriends(String strBoardFriends, Context context) {
        ArrayList<ELSujestonUser> boardFriends = new ArrayList<>();
        if (strBoardFriends != null) {
            try {
                JSONArray array = new JSONArray(strBoardFriends);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        ELSujestonUser boardFriend = new ELSujestonUser();
                        // UserName feeds setFullName here, while the friend parsers read FullName
                        // for the same setter.
                        if (object.has("UserName") && !object.isNull("UserName")) {
                            boardFriend.setFullName(object.getString("UserName"));
                        }
                        if (object.has("EmailID") && !object.isNull("EmailID")) {
                            boardFriend.setEmailID(object.getString("EmailID"));
                        }
                        if (object.has("BoardID") && !object.isNull("BoardID")) {
                            boardFriend.setBoardID(object.getString("BoardID"));
                        }
                        if (object.has("FriendID") && !object.isNull("FriendID")) {
                            boardFriend.setFriendID(object.getString("FriendID"));
                        }
                        if (object.has("UserDataID") && !object.isNull("UserDataID")) {
                            boardFriend.setUserDataID(object.getString("UserDataID"));
                        }
                        if (object.has("ProfilePicThumb") && !object.isNull("ProfilePicThumb")) {
                            boardFriend.setProfilePicThumb(object.getString("ProfilePicThumb"));
                        }
                        boardFriends.add(boardFriend);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return boardFriends;
    }

    /**
     * Maps each suggesting user to an ELItemSujestedFriend and, for each entry marked unread,
     * writes false to the session flag KEY_FRIEND_SUGGESTION_IS_READ through a SessionManager
     * built from the Context. This method only ever writes false to that flag.
     */
    public static ArrayList<ELItemSujestedFriend> parseItemSujestedFriends(String sujestedFriendList, Context context) {
        ArrayList<ELItemSujestedFriend> itemSujestedFriendList = new ArrayList<>();
        if (sujestedFriendList != null) {
            try {
                JSONArray array = new JSONArray(sujestedFriendList);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        ELItemSujestedFriend item = new ELItemSujestedFriend();
                        if (object.has("UserName") && !object.isNull("UserName")) {
                            item.setName(object.getString("UserName"));
                        }
                        if (object.has("ProfilePicThumb") && !object.isNull("ProfilePicThumb")) {
                            // ProfilePicThumb feeds the profile picture URL; the full-size picture
                            // is not read.
                            item.setProfilePicUrl(object.getString("ProfilePicThumb"));
                        }
                        if (object.has("IsRead") && !object.isNull("IsRead")) {
                            // IsRead uses getBoolean, so a numeric 0 or 1 throws and ends the
                            // loop; entries before it stay in the list.
                            item.setRead(object.getBoolean("IsRead"));
                            // Each unread entry writes the flag again, so three unread entries
                            // write the same false value three times. The Context must be non-null
                            // at this point.
                            if (!item.isRead()) {
                                SessionManager manager = new SessionManager(context);
                                manager.setBoolean("KEY_FRIEND_SUGGESTION_IS_READ", item.isRead());
                            }
                        }
                        itemSujestedFriendList.add(item);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return itemSujestedFriendList;
    }

    /**
     * One ELNotification per element. When Type equals Item, ignoring case, an ELBoardItem is also
     * built from the same row and attached; for other types the item setter is not called.
     */
    public static ArrayList<ELNotification> parseNotifications(String strNotifications, Context context) {
        ArrayList<ELNotification> notifications = new ArrayList<>();
        if (strNotifications != null) {
            try {
                JSONArray array = new JSONArray(strNotifications);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        ELNotification notification = new ELNotification();
                        if (object.has("NotificationID") && !object.isNull("NotificationID")) {
                            notification.setNotificationID(object.getString("NotificationID"));
                        }
                        if (object.has("Title") && !object.isNull("Title")) {
                            notification.setTitle(object.getString("Title"));
                        }
                        if (object.has("Description") && !object.isNull("Description")) {
                            notification.setDescription(object.getString("Description"));
                        }
                        if (object.has("BoardID") && !object.isNull("BoardID")) {
                            notification.setBoardID(object.getString("BoardID"));
                        }
                        if (object.has("NotificationDate") && !object.isNull("NotificationDate")) {
                            notification.setNotificationDate(object.getString("NotificationDate"));
                        }
                        if (object.has("NotificationImage") && !object.isNull("NotificationImage")) {
                            notification.setNotificationImage(object.getString("NotificationImage"));
                        }
                        if (object.has("ButtonName") && !object.isNull("ButtonName")) {
                            notification.setButtonName(object.getString("ButtonName"));
                        }
                        if (object.has("ButtonUrl") && !object.isNull("ButtonUrl")) {
                            notification.setButtonUrl(object.getString("ButtonUrl"));
                        }
                        if (object.has("ActivityID") && !object.isNull("ActivityID")) {
                            notification.setActivityID(object.getString("ActivityID"));
                        }
                        // IsLike and IsFriend are kept as strings, while IsRead below is read as a
                        // boolean through getBoolean.
                        if (object.has("IsLike") && !object.isNull("IsLike")) {
                            notification.setIsLike(object.getString("IsLike"));
                        }
                        if (object.has("Comment") && !object.isNull("Comment")) {
                            notification.setComment(object.getString("Comment"));
                        }
                        if (object.has("UserID") && !object.isNull("UserID")) {
                            notification.setUserID(object.getString("UserID"));
                        }
                        if (object.has("NotifyByID") && !object.isNull("NotifyByID")) {
                            notification.setNotifyByID(object.getString("NotifyByID"));
                        }
                        if (object.has("ProfilePicThumb") && !object.isNull("ProfilePicThumb")) {
                            notification.setProfilePicThumb(object.getString("ProfilePicThumb"));
                        }
                        if (object.has("CategoryID") && !object.isNull("CategoryID")) {
                            notification.setCategoryID(object.getString("CategoryID"));
                        }
                        if (object.has("BoardName") && !object.isNull("BoardName")) {
                            notification.setBoardName(object.getString("BoardName"));
                        }
                        if (object.has("BoardStatus") && !object.isNull("BoardStatus")) {
                            notification.setBoardStatus(object.getString("BoardStatus"));
                        }
                        if (object.has("BoardURL") && !object.isNull("BoardURL")) {
                            notification.setBoardURL(object.getString("BoardURL"));
                        }
                        if (object.has("IsFriend") && !object.isNull("IsFriend")) {
                            notification.setIsFriend(object.getString("IsFriend"));
                        }
                        // getBoolean here means a numeric IsRead throws and ends parsing of the
                        // remaining notifications.
                        if (object.has("IsRead") && !object.isNull("IsRead")) {
                            notification.setRead(object.getBoolean("IsRead"));
                        }
                        if (object.has("UserPicUrl") && !object.isNull("UserPicUrl")) {
                            notification.setUserPicUrl(object.getString("UserPicUrl"));
                        }
                        if (object.has("BoardImage") && !object.isNull("BoardImage")) {
                            notification.setBoardImage(object.getString("BoardImage"));
                        }

                        // Type is read after the notification fields because the branch below
                        // tests the stored value.
                        if (object.has("Type") && !object.isNull("Type")) {
                            notification.setType(object.getString("Type"));
                        }
                        // Null check first, because the type stays unset when Type is absent and
                        // compareToIgnoreCase would otherwise be called on null.
                        if (notification.getType() != null && notification.getType().compareToIgnoreCase("Item") == 0) {
                            ELBoardItem item = new ELBoardItem();
                            if (object.has("ItemID") && !object.isNull("ItemID")) {
                                item.setId(object.getString("ItemID"));
                            }
                            if (object.has("ItemName") && !object.isNull("ItemName")) {
                                item.setName(object.getString("ItemName"));
                            }
                            if (object.has("Picturelink") && !object.isNull("Picturelink")) {
                                item.setPicUrl(object.getString("Picturelink"));
                            }
                            if (object.has("Sourcelink") && !object.isNull("Sourcelink")) {
                                item.setSourceUrl(object.getString("Sourcelink"));
                            }
                            if (object.has("Keywords") && !object.isNull("Keywords")) {
                                item.setKeywords(object.getString("Keywords"));
                            }
                            if (object.has("AddedBy") && !object.isNull("AddedBy")) {
                                item.setAddedBy(object.getString("AddedBy"));
                            }
                            if (object.has("AddedByID") && !object.isNull("AddedByID")) {
                                item.setAddedByID(object.getString("AddedByID"));
                            }
                            if (object.has("AddedOn") && !object.isNull("AddedOn")) {
                                item.setAddedOn(object.getString("AddedOn"));
                            }
                            // The nested item's description comes from ItemDesc, because
                            // Description on the same row already went to the notification.
                            if (object.has("ItemDesc") && !object.isNull("ItemDesc")) {
                                item.setDescription(object.getString("ItemDesc"));
                            }
                            if (object.has("IsInappropriate") && !object.isNull("IsInappropriate")) {
                                item.setInappropriate(object.getBoolean("IsInappropriate"));
                            }
                            // Views, Comments and Likes on the item use getInt; a non-numeric
                            // value throws and ends the loop.
                            if (object.has("Views") && !object.isNull("Views")) {
                                item.setViews(object.getInt("Views"));
                            }
                            if (object.has("Comments") && !object.isNull("Comments")) {
                                item.setComments(object.getInt("Comments"));
                            }
                            if (object.has("Likes") && !object.isNull("Likes")) {
                                item.setLikes(object.getInt("Likes"));
                            }
                            if (object.has("ItemType") && !object.isNull("ItemType")) {
                                item.setItemType(object.getString("ItemType"));
                            }
                            if (object.has("CalDate") && !object.isNull("CalDate")) {
                                item.setCalDate(object.getString("CalDate"));
                            }
                            if (object.has("CalTime") && !object.isNull("CalTime")) {
                                item.setCalTime(object.getString("CalTime"));
                            }
                            if (object.has("Lattitude") && !object.isNull("Lattitude")) {
                                item.setLattitude(object.getString("Lattitude"));
                            }
                            if (object.has("Longitude") && !object.isNull("Longitude")) {
                                item.setLongitude(object.getString("Longitude"));
                            }
                            if (object.has("DW") && !object.isNull("DW")) {
                                item.setDayOfWeek(object.getString("DW"));
                            }
                            if (object.has("ActionsAlias") && !object.isNull("ActionsAlias")) {
                                item.setActionsAlias(object.getString("ActionsAlias"));
                            }
                            if (object.has("ItemSuggestionCount") && !object.isNull("ItemSuggestionCount")) {
                                item.setItemSuggestionCount(object.getInt("ItemSuggestionCount"));
                            }
                            if (object.has("ItemSaveCount") && !object.isNull("ItemSaveCount")) {
                                item.setItemSaveCount(object.getInt("ItemSaveCount"));
                            }
                            if (object.has("ItemActivityCount") && !object.isNull("ItemActivityCount")) {
                                item.setItemActivityCount(object.getInt("ItemActivityCount"));
                            }
                            // The item is attached whenever Type was Item, even if none of its
                            // keys were present.
                            notification.setItem(item);
                        }
                        notifications.add(notification);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return notifications;
    }

    /**
     * Maps each element to an ELWebstore with ID, name, picture path and web URL, one per element
     * in array order.
     */
    public static ArrayList<ELWebstore> parseWebstores(String stores, Context context) {
        ArrayList<ELWebstore> webstoreList = new ArrayList<>();
        if (stores != null) {
            try {
                JSONArray array = new JSONArray(stores);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        ELWebstore store = new ELWebstore();
                        if (object.has("WebstoreID") && !object.isNull("WebstoreID")) {
                            store.setId(object.getString("WebstoreID"));
                        }
                        if (object.has("WebstoreName") && !object.isNull("WebstoreName")) {
                            store.setName(object.getString("WebstoreName"));
                        }
                        if (object.has("WebstorePic") && !object.isNull("WebstorePic")) {
                            store.setImagePath(object.getString("WebstorePic"));
                        }
                        if (object.has("WebstoreUrl") && !object.isNull("WebstoreUrl")) {
                            store.setWebUrl(object.getString("WebstoreUrl"));
                        }
                        webstoreList.add(store);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return webstoreList;
    }

    /**
     * Maps each element to an ELCSStringPart. For a part whose Flag is V, ignoring case, the
     * AttributeDefault text gets the character U+25BC appended, so "Red" becomes "Red" followed by
     * that marker; any other flag, or no flag, keeps the value as sent.
     */
    public static ArrayList<ELCSStringPart> parseStringParts(String parts, Context context) {
        ArrayList<ELCSStringPart> partList = new ArrayList<>();
        if (parts != null) {
            try {
                JSONArray array = new JSONArray(parts);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        ELCSStringPart part = new ELCSStringPart();
                        if (object.has("StringID") && !object.isNull("StringID")) {
                            part.setStringID(object.getString("StringID"));
                        }
                        if (object.has("StringDtlsID") && !object.isNull("StringDtlsID")) {
                            part.setStringDtlsID(object.getString("StringDtlsID"));
                        }
                        // Flag is read before AttributeDefault because the attribute branch below
                        // tests part.getFlag(); moving it after would send every part down the
                        // unflagged path.
                        if (object.has("Flag") && !object.isNull("Flag")) {
                            part.setFlag(object.getString("Flag"));
                        }
                        if (object.has("StringText") && !object.isNull("StringText")) {
                            part.setStringText(object.getString("StringText"));
                        }
                        if (object.has("StringImagePath") && !object.isNull("StringImagePath")) {
                            part.setStringImagePath(object.getString("StringImagePath"));
                        }
                        if (object.has("Source") && !object.isNull("Source")) {
                            part.setSource(object.getString("Source"));
                        }
                        // PrintOrder uses getInt; a non-numeric value throws and ends the loop.
                        if (object.has("PrintOrder") && !object.isNull("PrintOrder")) {
                            part.setPrintOrder(object.getInt("PrintOrder"));
                        }
                        // IsDefault is kept as a string, not a boolean.
                        if (object.has("IsDefault") && !object.isNull("IsDefault")) {
                            part.setIsDefault(object.getString("IsDefault"));
                        }
                        if (object.has("Status") && !object.isNull("Status")) {
                            part.setStatus(object.getString("Status"));
                        }
                        // Three outcomes: Flag V appends the marker, another Flag stores the value
                        // unchanged, and no Flag also stores it unchanged.
                        if (object.has("AttributeDefault") && !object.isNull("AttributeDefault")) {
                            if (part.getFlag() != null) {
                                if (part.getFlag().compareToIgnoreCase("V") == 0) {
                                    String attr = object.getString("AttributeDefault") + "\u25bc";
                                    // Logs each marked attribute at error level under TAG.
                                    Log.e(TAG, "parseStringParts: " + attr);
                                    part.setAttributeDefault(attr);
                                } else {
                                    part.setAttributeDefault(object.getString("AttributeDefault"));
                                }
                            } else {
                                part.setAttributeDefault(object.getString("AttributeDefault"));
                            }
                        }
                        partList.add(part);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return partList;
    }

    /**
     * Maps each element to an ELTextAttr holding AttributeDtlsID as its ID and AttributeValues as
     * its value, both as strings and in array order.
     */
    public static ArrayList<ELTextAttr> parseTextAttributes(String strAttributes, Context context) {
        ArrayList<ELTextAttr> textAttrs = new ArrayList<>();
        if (strAttributes != null) {
            try {
                JSONArray array = new JSONArray(strAttributes);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        ELTextAttr textAttr = new ELTextAttr();
                        if (object.has("AttributeDtlsID") && !object.isNull("AttributeDtlsID")) {
                            textAttr.setAttrId(object.getString("AttributeDtlsID"));
                        }
                        if (object.has("AttributeValues") && !object.isNull("AttributeValues")) {
                            textAttr.setAttrValue(object.getString("AttributeValues"));
                        }
                        textAttrs.add(textAttr);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return textAttrs;
    }

    /**
     * Maps each element to an ELTextChildAttr carrying its detail ID, values, AttributeID,
     * ParentID and ParentName as strings. No grouping by parent is done here, so callers filter on
     * ParentID.
     */
    public static ArrayList<ELTextChildAttr> parseTextChildAttributes(String strChildAttrs, Context context) {
        ArrayList<ELTextChildAttr> childAttrs = new ArrayList<>();
        if (strChildAttrs != null) {
            try {
                JSONArray array = new JSONArray(strChildAttrs);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        ELTextChildAttr childAttr = new ELTextChildAttr();
                        if (object.has("AttributeDtlsID") && !object.isNull("AttributeDtlsID")) {
                            childAttr.setAttributeDtlsID(object.getString("AttributeDtlsID"));
                        }
                        if (object.has("AttributeValues") && !object.isNull("AttributeValues")) {
                            childAttr.setAttributeValues(object.getString("AttributeValues"));
                        }
                        if (object.has("AttributeID") && !object.isNull("AttributeID")) {
                            childAttr.setAttributeID(object.getString("AttributeID"));
                        }
                        if (object.has("ParentID") && !object.isNull("ParentID")) {
                            childAttr.setParentID(object.getString("ParentID"));
                        }
                        if (object.has("ParentName") && !object.isNull("ParentName")) {
                            childAttr.setParentName(object.getString("ParentName"));
                        }
                        // Each child is appended even when ParentID is missing.
                        childAttrs.add(childAttr);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return childAttrs;
    }

    /**
     * Search results as ELSujestonUser with contact fields only; UserDataID, board and counter
     * fields are not read, so they keep the entity defaults.
     */
    public static ArrayList<ELSujestonUser> parseSujestonUsers(String searchFriends, Context context) {
        ArrayList<ELSujestonUser> searchFriendsList = new ArrayList<>();
        if (searchFriends != null) {
            try {
                JSONArray array = new JSONArray(searchFriends);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        ELSujestonUser searchFriend = new ELSujestonUser();
                        if (object.has("FriendID") && !object.isNull("FriendID")) {
                            searchFriend.setFriendID(object.getString("FriendID"));
                        }
                        if (object.has("FullName") && !object.isNull("FullName")) {
                            searchFriend.setFullName(object.getString("FullName"));
                        }
                        if (object.has("ContactType") && !object.isNull("ContactType")) {
                            searchFriend.setContactType(object.getString("ContactType"));
                        }
                        if (object.has("EmailID") && !object.isNull("EmailID")) {
                            searchFriend.setEmailID(object.getString("EmailID"));
                        }
                        if (object.has("SocialID") && !object.isNull("SocialID")) {
                            searchFriend.setSocialID(object.getString("SocialID"));
                        }
                        if (object.has("UserID") && !object.isNull("UserID")) {
                            searchFriend.setUserID(object.getString("UserID"));
                        }
                        if (object.has("ProfilePic") && !object.isNull("ProfilePic")) {
                            searchFriend.setProfilePic(object.getString("ProfilePic"));
                        }
                        if (object.has("ProfilePicThumb") && !object.isNull("ProfilePicThumb")) {
                            searchFriend.setProfilePicThumb(object.getString("ProfilePicThumb"));
                        }
                        searchFriendsList.add(searchFriend);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return searchFriendsList;
    }

    /**
     * Maps each element to an ELFriendRequest with connection, requester and social IDs, status,
     * requester name, pictures and request text, all as strings in array order.
     */
    public static ArrayList<ELFriendRequest> parseFriendRequests(String strFriendRequests, Context context) {
        ArrayList<ELFriendRequest> friendRequestList = new ArrayList<>();
        if (strFriendRequests != null) {
            try {
                JSONArray array = new JSONArray(strFriendRequests);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        ELFriendRequest friendRequest = new ELFriendRequest();
                        if (object.has("ConnectionID") && !object.isNull("ConnectionID")) {
                            friendRequest.setConnectionID(object.getString("ConnectionID"));
                        }
                        if (object.has("UserID") && !object.isNull("UserID")) {
                            friendRequest.setUserID(object.getString("UserID"));
                        }
                        if (object.has("SocialID") && !object.isNull("SocialID")) {
                            friendRequest.setSocialID(object.getString("SocialID"));
                        }
                        // Status is kept as text; no status value is interpreted here.
                        if (object.has("Status") && !object.isNull("Status")) {
                            friendRequest.setStatus(object.getString("Status"));
                        }
                        if (object.has("UserDataID") && !object.isNull("UserDataID")) {
                            friendRequest.setUserDataID(object.getString("UserDataID"));
                        }
                        if (object.has("RequesterName") && !object.isNull("RequesterName")) {
                            friendRequest.setRequesterName(object.getString("RequesterName"));
                        }
                        if (object.has("ProfilePic") && !object.isNull("ProfilePic")) {
                            friendRequest.setProfilePic(object.getString("ProfilePic"));
                        }
                        if (object.has("ProfilePicThumb") && !object.isNull("ProfilePicThumb")) {
                            friendRequest.setProfilePicThumb(object.getString("ProfilePicThumb"));
                        }
                        if (object.has("RequestText") && !object.isNull("RequestText")) {
                            friendRequest.setRequestText(object.getString("RequestText"));
                        }
                        friendRequestList.add(friendRequest);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return friendRequestList;
    }

    /**
     * Groups a flat board array by consecutive BoardID like parseDashboardList, without broadcasts
     * or the %20 replacement, and adds Status, JoinButtonFlag and AllowGuestAccess to the header.
     */
    public static ArrayList<ELBoard> parseFriendDashboardList(String friendDashboardList, Context context) {
        ArrayList<ELBoard> dashboards = new ArrayList<>();
        if (friendDashboardList != null) {
            try {
                JSONArray array = new JSONArray(friendDashboardList);
                if (array.length() > 0) {
                    ELBoard dashboard = null;
                    ArrayList<ELBoardItem> items = null;
                    String actualKey = null;
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        String strKey = null;
                        // Grouping key is BoardID; rows lacking it are skipped and leave the open
                        // board open.
                        if (jsonObject.has("BoardID") && !jsonObject.isNull("BoardID")) {
                            strKey = jsonObject.getString("BoardID");
                        }

                        if (strKey != null) {
                            if (actualKey == null) {
                                dashboard = new ELBoard();
                                items = new ArrayList<>();
                                if (jsonObject.has("BoardID") && !jsonObject.isNull("BoardID")) {
                                    dashboard.setBoardID(jsonObject.getString("BoardID"));
                                }
                                if (jsonObject.has("BoardName") && !jsonObject.isNull("BoardName")) {
                                    dashboard.setBoardName(jsonObject.getString("BoardName"));
                                }
                                if (jsonObject.has("StringID") && !jsonObject.isNull("StringID")) {
                                    dashboard.setStringID(jsonObject.getString("StringID"));
                                }
                                if (jsonObject.has("CategoryID") && !jsonObject.isNull("CategoryID")) {
                                    dashboard.setCategoryID(jsonObject.getString("CategoryID"));
                                }
                                if (jsonObject.has("CreatedOn") && !jsonObject.isNull("CreatedOn")) {
                                    dashboard.setCreatedOn(jsonObject.getString("CreatedOn"));
                                }
                                if (jsonObject.has("CreatedBy") && !jsonObject.isNull("CreatedBy")) {
                                    dashboard.setCreatedBy(jsonObject.getString("CreatedBy"));
                                }
                                if (jsonObject.has("BoardStatus") && !jsonObject.isNull("BoardStatus")) {
                                    dashboard.setBoardStatus(jsonObject.getString("BoardStatus"));
                                }
                                if (jsonObject.has("IsSuggestionOn") && !jsonObject.isNull("IsSuggestionOn")) {
                                    dashboard.setIsSuggestionOn(jsonObject.getBoolean("IsSuggestionOn"));
                                }
                                if (jsonObject.has("CoverImagePath") && !jsonObject.isNull("CoverImagePath")) {
                                    dashboard.setCoverImagePath(jsonObject.getString("CoverImagePath"));
                                }
                                if (jsonObject.has("CoverImageThumbPath") && !jsonObject.isNull("CoverImageThumbPath")) {
                                    dashboard.setCoverImageThumbPath(jsonObject.getString("CoverImageThumbPath"));
                                }
                                if (jsonObject.has("ModifiedOn") && !jsonObject.isNull("ModifiedOn")) {
                                    dashboard.setModifiedOn(jsonObject.getString("ModifiedOn"));
                                }
                                if (jsonObject.has("Views") && !jsonObject.isNull("Views")) {
                                    dashboard.setViews(jsonObject.getInt("Views"));
                                }
                                if (jsonObject.has("Comments") && !jsonObject.isNull("Comments")) {
                                    dashboard.setComments(jsonObject.getInt("Comments"));
                                }
                                if (jsonObject.has("Likes") && !jsonObject.isNull("Likes")) {
                                    dashboard.setLikes(jsonObject.getInt("Likes"));
                                }
                                if (jsonObject.has("BoardType") && !jsonObject.isNull("BoardType")) {
                                    dashboard.setBoardType(jsonObject.getString("BoardType"));
                                }
                                if (jsonObject.has("BoardURL") && !jsonObject.isNull("BoardURL")) {
                                    dashboard.setBoardURL(jsonObject.getString("BoardURL"));
                                }
                                if (jsonObject.has("Suggested") && !jsonObject.isNull("Suggested")) {
                                    dashboard.setSuggested(jsonObject.getInt("Suggested"));
                                }
                                if (jsonObject.has("Saved") && !jsonObject.isNull("Saved")) {
                                    dashboard.setSaved(jsonObject.getInt("Saved"));
                                }
                                if (jsonObject.has("Activity") && !jsonObject.isNull("Activity")) {
                                    dashboard.setActivity(jsonObject.getInt("Activity"));
                                }
                                if (jsonObject.has("Status") && !jsonObject.isNull("Status")) {
                                    dashboard.setStatus(jsonObject.getString("Status"));
                                }
                                if (jsonObject.has("BoardNotiCount") && !jsonObject.isNull("BoardNotiCount")) {
                                    dashboard.setBoardNotiCount(jsonObject.getInt("BoardNotiCount"));
                                }
                                if (jsonObject.has("Flag") && !jsonObject.isNull("Flag")) {
                                    dashboard.setFlag(jsonObject.getString("Flag"));
                                }
                                // JoinButtonFlag is kept as text, not a boolean.
                                if (jsonObject.has("JoinButtonFlag") && !jsonObject.isNull("JoinButtonFlag")) {
                                    dashboard.setJoinButtonFlag(jsonObject.getString("JoinButtonFlag"));
                                }
                                // AllowGuestAccess uses getBoolean; a number throws and ends
                                // parsing.
                                if (jsonObject.has("AllowGuestAccess") && !jsonObject.isNull("AllowGuestAccess")) {
                                    dashboard.setAllowGuestAccess(jsonObject.getBoolean("AllowGuestAccess"));
                                }
                                // actualKey takes the stored BoardID, so later rows are compared
                                // against it ignoring case.
                                actualKey = dashboard.getBoardID();
                            } else if (actualKey.compareToIgnoreCase(strKey) != 0) {
                                dashboard.setItems(items);
                                dashboards.add(dashboard);
                                dashboard = new ELBoard();
                                items = new ArrayList<>();
                                if (jsonObject.has("BoardID") && !jsonObject.isNull("BoardID")) {
                                    dashboard.setBoardID(jsonObject.getString("BoardID"));
                                }
                                if (jsonObject.has("BoardName") && !jsonObject.isNull("BoardName")) {
                                    dashboard.setBoardName(jsonObject.getString("BoardName"));
                                }
                                if (jsonObject.has("StringID") && !jsonObject.isNull("StringID")) {
                                    dashboard.setStringID(jsonObject.getString("StringID"));
                                }
                                if (jsonObject.has("CategoryID") && !jsonObject.isNull("CategoryID")) {
                                    dashboard.setCategoryID(jsonObject.getString("CategoryID"));
                                }
                                if (jsonObject.has("CreatedOn") && !jsonObject.isNull("CreatedOn")) {
                                    dashboard.setCreatedOn(jsonObject.getString("CreatedOn"));
                                }
                                if (jsonObject.has("CreatedBy") && !jsonObject.isNull("CreatedBy")) {
                                    dashboard.setCreatedBy(jsonObject.getString("CreatedBy"));
                                }
                                if (jsonObject.has("BoardStatus") && !jsonObject.isNull("BoardStatus")) {
                                    dashboard.setBoardStatus(jsonObject.getString("BoardStatus"));
                                }
                                if (jsonObject.has("IsSuggestionOn") && !jsonObject.isNull("IsSuggestionOn")) {
                                    dashboard.setIsSuggestionOn(jsonObject.getBoolean("IsSuggestionOn"));
                                }
                                if (jsonObject.has("CoverImagePath") && !jsonObject.isNull("CoverImagePath")) {
                                    dashboard.setCoverImagePath(jsonObject.getString("CoverImagePath"));
                                }
                                if (jsonObject.has("CoverImageThumbPath") && !jsonObject.isNull("CoverImageThumbPath")) {
                                    dashboard.setCoverImageThumbPath(jsonObject.getString("CoverImageThumbPath"));
                                }
                                if (jsonObject.has("ModifiedOn") && !jsonObject.isNull("ModifiedOn")) {
                                    dashboard.setModifiedOn(jsonObject.getString("ModifiedOn"));
                                }
                                if (jsonObject.has("Views") && !jsonObject.isNull("Views")) {
                                    dashboard.setViews(jsonObject.getInt("Views"));
                                }
                                if (jsonObject.has("Comments") && !jsonObject.isNull("Comments")) {
                                    dashboard.setComments(jsonObject.getInt("Comments"));
                                }
                                if (jsonObject.has("Likes") && !jsonObject.isNull("Likes")) {
                                    dashboard.setLikes(jsonObject.getInt("Likes"));
                                }
                                if (jsonObject.has("BoardType") && !jsonObject.isNull("BoardType")) {
                                    dashboard.setBoardType(jsonObject.getString("BoardType"));
                                }
                                if (jsonObject.has("BoardURL") && !jsonObject.isNull("BoardURL")) {
                                    dashboard.setBoardURL(jsonObject.getString("BoardURL"));
                                }
                                if (jsonObject.has("Suggested") && !jsonObject.isNull("Suggested")) {
                                    dashboard.setSuggested(jsonObject.getInt("Suggested"));
                                }
                                if (jsonObject.has("Saved") && !jsonObject.isNull("Saved")) {
                                    dashboard.setSaved(jsonObject.getInt("Saved"));
                                }
                                if (jsonObject.has("Activity") && !jsonObject.isNull("Activity")) {
                                    dashboard.setActivity(jsonObject.getInt("Activity"));
                                }
                                if (jsonObject.has("Status") && !jsonObject.isNull("Status")) {
                                    dashboard.setStatus(jsonObject.getString("Status"));
                                }
                                if (jsonObject.has("BoardNotiCount") && !jsonObject.isNull("BoardNotiCount")) {
                                    dashboard.setBoardNotiCount(jsonObject.getInt("BoardNotiCount"));
                                }
                                if (jsonObject.has("Flag") && !jsonObject.isNull("Flag")) {
                                    dashboard.setFlag(jsonObject.getString("Flag"));
                                }
                                if (jsonObject.has("JoinButtonFlag") && !jsonObject.isNull("JoinButtonFlag")) {
                                    dashboard.setJoinButtonFlag(jsonObject.getString("JoinButtonFlag"));
                                }
                                if (jsonObject.has("AllowGuestAccess") && !jsonObject.isNull("AllowGuestAccess")) {
                                    dashboard.setAllowGuestAccess(jsonObject.getBoolean("AllowGuestAccess"));
                                }
                                actualKey = dashboard.getBoardID();
                            }
                            // One item per keyed row, with no ItemID filter, so a board's item
                            // count equals its number of keyed rows.
                            if (dashboard != null && items != null) {
                                ELBoardItem item = new ELBoardItem();
                                if (jsonObject.has("ItemID") && !jsonObject.isNull("ItemID")) {
                                    item.setId(jsonObject.getString("ItemID"));
                                }
                                if (jsonObject.has("ItemName") && !jsonObject.isNull("ItemName")) {
                                    item.setName(jsonObject.getString("ItemName"));
                                }
                                if (jsonObject.has("Picturelink") && !jsonObject.isNull("Picturelink")) {
                                    item.setPicUrl(jsonObject.getString("Picturelink"));
                                }
                                if (jsonObject.has("Sourcelink") && !jsonObject.isNull("Sourcelink")) {
                                    item.setSourceUrl(jsonObject.getString("Sourcelink"));
                                }
                                if (jsonObject.has("Keywords") && !jsonObject.isNull("Keywords")) {
                                    item.setKeywords(jsonObject.getString("Keywords"));
                                }
                                if (jsonObject.has("AddedBy") && !jsonObject.isNull("AddedBy")) {
                                    item.setAddedBy(jsonObject.getString("AddedBy"));
                                }
                                if (jsonObject.has("AddedByID") && !jsonObject.isNull("AddedByID")) {
                                    item.setAddedByID(jsonObject.getString("AddedByID"));
                                }
                                if (jsonObject.has("AddedOn") && !jsonObject.isNull("AddedOn")) {
                                    item.setAddedOn(jsonObject.getString("AddedOn"));
                                }
                                if (jsonObject.has("Description") && !jsonObject.isNull("Description")) {
                                    item.setDescription(jsonObject.getString("Description"));
                                }
                                if (jsonObject.has("IsInappropriate") && !jsonObject.isNull("IsInappropriate")) {
                                    item.setInappropriate(jsonObject.getBoolean("IsInappropriate"));
                                }
                                if (jsonObject.has("IsRead") && !jsonObject.isNull("IsRead")) {
                                    item.setIsRead(jsonObject.getInt("IsRead"));
                                }
                                if (jsonObject.has("ItemType") && !jsonObject.isNull("ItemType")) {
                                    item.setItemType(jsonObject.getString("ItemType"));
                                }
                                if (jsonObject.has("PhoneNo") && !jsonObject.isNull("PhoneNo")) {
                                    item.setPhoneNo(jsonObject.getString("PhoneNo"));
                                }
                                if (jsonObject.has("CalDate") && !jsonObject.isNull("CalDate")) {
                                    item.setCalDate(jsonObject.getString("CalDate"));
                                }
                                if (jsonObject.has("CalTime") && !jsonObject.isNull("CalTime")) {
                                    item.setCalTime(jsonObject.getString("CalTime"));
                                }
                                if (jsonObject.has("Lattitude") && !jsonObject.isNull("Lattitude")) {
                                    item.setLattitude(jsonObject.getString("Lattitude"));
                                }
                                if (jsonObject.has("Longitude") && !jsonObject.isNull("Longitude")) {
                                    item.setLongitude(jsonObject.getString("Longitude"));
                                }
                                if (jsonObject.has("DW") && !jsonObject.isNull("DW")) {
                                    item.setDayOfWeek(jsonObject.getString("DW"));
                                }
                                if (jsonObject.has("ActionsAlias") && !jsonObject.isNull("ActionsAlias")) {
                                    item.setActionsAlias(jsonObject.getString("ActionsAlias"));
                                }
                                if (jsonObject.has("ItemSuggestionCount") && !jsonObject.isNull("ItemSuggestionCount")) {
                                    item.setItemSuggestionCount(jsonObject.getInt("ItemSuggestionCount"));
                                }
                                if (jsonObject.has("ItemSaveCount") && !jsonObject.isNull("ItemSaveCount")) {
                                    item.setItemSaveCount(jsonObject.getInt("ItemSaveCount"));
                                }
                                if (jsonObject.has("ItemActivityCount") && !jsonObject.isNull("ItemActivityCount")) {
                                    item.setItemActivityCount(jsonObject.getInt("ItemActivityCount"));
                                }
                                items.add(item);
                            }
                        }
                        // Adds the final open board on the last index; with keys A, B, B the
                        // result is A with one item and B with two.
                        if (i == array.length() - 1 && dashboard != null) {
                            dashboard.setItems(items);
                            dashboards.add(dashboard);
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return dashboards;
    }
}
