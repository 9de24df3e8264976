/*
 * Builds each server endpoint as a public static String by appending a script path and a query
 * flag to one base address. The base comes from the JVM system property server.url, with a
 * built-in host as the fallback. The other URLs are concatenated from it once, when the class is
 * initialised. Because the fields are mutable but precomputed, reassigning ServerURL later changes
 * none of the endpoints already built. Callers read the fields directly and append any further
 * parameters themselves.
 */
package com.evtato.util;

/**
 * Holds only static fields and no methods, so nothing here sends a request or checks a response.
 */
public class ApiFunctions {

    /**
     * Declared first because static initialisers run in textual order, and every URL below reads
     * this value as it is set. A server.url of X makes RegisterURL equal to X +
     * "/stringapi.aspx?CreateUser=1".
     */
    public static String ServerURL = System.getProperty("server.url", "https://api.appserver.example");

    //Post URL
    public static String RegisterURL = ServerURL +"/stringapi.aspx?CreateUser=1";
    /**
     * These stringapi.aspx endpoints differ only in the single query flag set to 1, here
     * Categories, CategoryStrings and CreateString.
     */
    public static String CategoriesURL = ServerURL +"/stringapi.aspx?Categories=1";
    public static String CategoryStringsURL = ServerURL +"/stringapi.aspx?CategoryStrings=1";
    public static String CreateStringURL = ServerURL +"/stringapi.aspx?CreateString=1";


    //Images
    public static String BoardImageUploadURL = ServerURL +"/multipartimages.aspx?BoardPic=1";

    /**
     * Showdashboard and Intrest share stringapi.aspx. The ProfilePic and CoverPic flags target
     * multipartimages.aspx, the same script as BoardImageUploadURL.
     */
    public static String DashboardListURL = ServerURL +"/stringapi.aspx?Showdashboard=1";
    public static String PreferencesURL = ServerURL +"/stringapi.aspx?Intrest=1";
    public static String ProfilePicUploadURL = ServerURL +"/multipartimages.aspx?ProfilePic=1";
    public static String CoverPicUploadURL = ServerURL +"/multipartimages.aspx?CoverPic=1";
    public static String UpdateGCMURL = ServerURL +"/stringapi.aspx?UpdateGCM=1";

    public static String QuickStringsURL = ServerURL +"/stringapi.aspx?Strings=1";


    /**
     * InsertAOI and IsExist carry nothing beyond their flag, so any request data must be supplied
     * by the caller.
     */
    public static String AreaOfIntrestURL = ServerURL +"/stringapi.aspx?InsertAOI=1";
    public static String IsExistUserURL = ServerURL +"/stringapi.aspx?IsExist=1";

    public static String CreateDashboardURL = ServerURL +"/stringapi.aspx?CreateDashboard=1";

    /**
     * The flags Attributes and childAttribute differ in letter case and are sent exactly as
     * written.
     */
    public static String GetTextAttributesURL = ServerURL +"/stringapi.aspx?Attributes=1";
    public static String GetTextChildAttributesURL = ServerURL +"/stringapi.aspx?childAttribute=1";

    //Evtato board Details
    public static String BoardActionURL = ServerURL 	+"/boardDtls.aspx?BoardActions=1";
    //Board Details Process
    public static String BoardDetails 	= ServerURL 	+"/boardDtls.aspx?BoardDetails=1";

    /**
     * BoardDetailsURL and BoardDetails both point at boardDtls.aspx but with different flags,
     * BoardDtls versus BoardDetails.
     */
    public static String BoardDetailsURL 	= ServerURL 	+"/boardDtls.aspx?BoardDtls=1";
    public static String DeleteBoardURL 	= ServerURL +"/boardDtls.aspx?DeleteBoard=1";
    /**
     * This URL, like AddItemURL, SuggestionOffURL and ConnectFriendURL, stops at a bare '?' with
     * no flag, so the caller has to append the whole query string.
     */
    public static String ItemIsInappropriateURL = ServerURL +"/boardDtls.aspx?";
    public static String LikeItemURL = ServerURL +"/boardDtls.aspx?LikeItem=1";
    public static String AddCommentItemURL = ServerURL +"/boardDtls.aspx?CommentItem=1";
    public static String ViewCommentsURL = ServerURL +"/boardDtls.aspx?ViewComment=1";
    public static String AddItemURL = ServerURL +"/boardDtls.aspx?";
    public static String SuggestionOffURL = ServerURL +"/boardDtls.aspx?";
    public static String UpdateItemStatus = ServerURL +"/boarddtls.aspx?UpdateItemStatus=1";
    public static String InsertFriendURL = ServerURL +"/boardDtls.aspx?InsertFriend=1";
    public static String ItemViewURL	= ServerURL + "/boardDtls.aspx?ItemViewed=1";
    /**
     * The FriendsMgmt.aspx flags from here cover GetFriends, InsertBoardFriends,
     * GetNotificationlist, DeleteNotification and ExitBoard.
     */
    public static String GetSujestonUsersURL = ServerURL +"/FriendsMgmt.aspx?GetFriends=1";
    public static String InsertFriendToBoardURL = ServerURL +"/FriendsMgmt.aspx?InsertBoardFriends=1";
    public static String GetNotificationsURL = ServerURL +"/FriendsMgmt.aspx?GetNotificationlist=1";
    public static String DeleteNotificationURL = ServerURL + "/FriendsMgmt.aspx?DeleteNotification=1";
    public static String ExitBoardURL = ServerURL +"/FriendsMgmt.aspx?ExitBoard=1";

    /**
     * BoardDtlsSection on boardDtls.aspx. GetWorkFlowItem further down is a different flag, on a
     * path spelled boarddtls.aspx.
     */
    public static String WorkflowItemsURL = ServerURL +"/boardDtls.aspx?BoardDtlsSection=1";

    public static String FriendDashboard = ServerURL +"/FriendsMgmt.aspx?FriendDashboard=1";
    public static String BoardFriends = ServerURL +"/FriendsMgmt.aspx?BoardFriends=1";

    /**
     * Friend dashboards come from stringapi.aspx (ShowDashboardFriends,
     * ShowDashboardFriendsPending), while SujestonFriends and UpdateFriendsFlag go through
     * FriendsMgmt.aspx.
     */
    public static String GetSujestonFriendsURL = ServerURL +"/FriendsMgmt.aspx?SujestonFriends=1";
    public static String GetFriendsDashboardURL = ServerURL +"/stringapi.aspx?ShowDashboardFriends=1";
    public static String GetFriendsPendingDashboardURL = ServerURL + "/stringapi.aspx?ShowDashboardFriendsPending=1";
    public static String GetWebstoresURL = ServerURL +"/stringapi.aspx?WebStore=1";
    public static String FollowBoardURL = ServerURL +"/FriendsMgmt.aspx?UpdateFriendsFlag=1";

    //Friend module apis
    public static String InviteFriendURL 	= ServerURL 	+"/FriendsMgmt.aspx?InviteFriend=1";
    public static String ConnectFriendURL = ServerURL +"/FriendsMgmt.aspx?";
    public static String DisconnectFriendURL = ServerURL +"/FriendsMgmt.aspx?DisConnectFriend=1";
    public static String FriendRequestListURL = ServerURL +"/FriendsMgmt.aspx?RequestList=1";
    public static String FriendAcceptRejectRequestURL = ServerURL +"/FriendsMgmt.aspx?AcceptRequest=1";
    public static String GetWorkFlowItem = ServerURL +"/boarddtls.aspx?GetWorkFlowItem=1";

    public static String DeleteItemURL = ServerURL +"/boardDtls.aspx?RemoveItem=1";

    public static String SujestedFriendListURL  = ServerURL + "/BoardDtls.aspx?SujestedFriendList=1";

    public static String SendProductNotificationURL = ServerURL + "/FriendsMgmt.aspx?SendProductNotification=1";

    /**
     * Default.aspx serves ValidateURL here and BoardDetails in BoardDeepLinkValidateURL. That flag
     * has the same name as BoardDetails on boardDtls.aspx but reaches a different script.
     */
    public static String DeepLinkValidateURL = ServerURL + "/Default.aspx?ValidateURL=1";

    public static String CopyBoardURL = ServerURL + "/boardDtls.aspx?CopyBoard=1";

    public static String ResetBoardURL = ServerURL + "/boardDtls.aspx?ResetBoard=1";

    public static String FollowFriendURL = ServerURL + "/FriendsMgmt.aspx?FollowUser=1";

    public static String CopyItemToBoardURL = ServerURL + "/FriendsMgmt.aspx?AddItemCopy=1";

    public static String GetActivityActionsURL = ServerURL + "/BoardDtls.aspx?GetActivityDtls=1";

    public static String GetFollowUserStatusURL = ServerURL + "/FriendsMgmt.aspx?FollowUserStatus=1";

    public static String SendUserFeedbackURL = ServerURL + "/stringapi.aspx?UserFeedback=1";

   public static String NotificationStatusURL = ServerURL + "/FriendsMgmt.aspx?NotificationStatus=1";

   public static String DeleteAllNotification = ServerURL + "/FriendsMgmt.aspx?DeleteAllNotification=1";

   public static String GetMyBoardsURL = ServerURL + "/stringapi.aspx?Myboards=1";

   public static String GetUserShareURL = ServerURL + "/FriendsMgmt.aspx?GetUserUrl=1";

   public static String GetJoinedBoardsURL = ServerURL + "/stringapi.aspx?JoinedBoards=1";

   public static String MultipleFollowUser = ServerURL + "/FriendsMgmt.aspx?MultipleFollowUser=1";

   public static String MultiDisConnectFriend = ServerURL + "/FriendsMgmt.aspx?MultiDisConnectFriend=1";

   /**
    * Like every field here, this is a plain string, so nothing is encoded or validated before use.
    */
   public static String GetOGDetails = ServerURL + "/boarddtls.aspx?GetOGDtls=1";

    public static String BoardDeepLinkValidateURL = ServerURL + "/Default.aspx?BoardDetails=1";

    /**
     * Both static pages are .html files under the same base, so no query flag is appended.
     */
    public static String TermsOfUseURL = ServerURL + "/tc.html";

    public static String PrivacyPolicyPURL  = ServerURL + "/pp.html";
}
