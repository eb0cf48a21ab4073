/*
 * Compile-time endpoints, hosts, codes and action names shared by the app. Two backends appear:
 * the chat server under MELON_URL and the app API under SIMPLE_URL, and each host is also given
 * without a scheme in a domain constant. API paths are built by string concatenation from these
 * bases, so changing a base or SIMPLE_CODE moves every derived URL with it.
 */
package com.obvevo.militarydatingsite;

public class SimpleConstants {

	public static final String MELON_URL = "https://chat.example";

	/**
	 * The websocket endpoint is on the same host as MELON_URL, and MELON_DOMAIN repeats that host
	 * with no scheme, so all three must change together.
	 */
	public static final String MELON_WS_URL = "wss://chat.example/chatsocket";

	
	public static final String CAYIR_ROOM = "simple_military.g";
	/**
	 * CAYIR_ROOM is this code with a .g suffix appended.
	 */
	public static final String CAYIR_CODE = "simple_military";
	
	/**
	 * Port 8081 is part of this base and is repeated in SIMPLE_DOMAIN.
	 */
	public static final String SIMPLE_URL = "https://api.example:8081";
	public static final String SIMPLE_CODE = "simple_military";
	
	public static final String MELON_NAMESPACE = "simple_military";

	public static final String MELON_DOMAIN = "chat.example";
	public static final String SIMPLE_DOMAIN = "api.example:8081";
	
	

	public static final String PACKAGE ="com.obvevo.militarydatingsite"; 
	/**
	 * Action names are the package name plus a suffix, for example
	 * com.obvevo.militarydatingsite.message_to_client.
	 */
	public static final String MELON_MESSAGE_TO_CLIENT      = PACKAGE + ".message_to_client";
	public static final String MELON_MESSAGE_TO_SERVER      = PACKAGE + ".message_to_server";
	
	public static final String CAYIR_MESSAGE_TO_CLIENT      = PACKAGE + ".cayir_message_to_client";
	public static final String CAYIR_MESSAGE_TO_SERVER      = PACKAGE +".cayir_message_to_server";

	public static final String ANALYTICS_PROPERTY_ID="."; //TODO: Put analytics property id

	public static final String MELON_API_CREATE_USER = MELON_URL+ "/api/1/create_user";
	public static final String MELON_API_GET_USER_TOKEN = MELON_URL + "/api/1/get_user_token";
	public static final String MELON_API_UPDATE_GCM_ID_WITH_NAMESPACE = MELON_URL + "/api/1/update_gcm_id_with_namespace";
	
	
	
	public static final String SIMPLE_API_MELON_SIGNIN = SIMPLE_URL + "/api/1/" + SIMPLE_CODE + "/melon_signin";
	public static final String SIMPLE_API_PROFILE_UPDATE = SIMPLE_URL+"/api/1/" + SIMPLE_CODE + "/profile_update";
	public static final String SIMPLE_API_PROFILE_PHOTO_UPDATE = SIMPLE_URL+"/api/1/" + SIMPLE_CODE + "/profile_photo_update";
	public static final String SIMPLE_API_NOTIFICATION_LIST = SIMPLE_URL+"/api/1/" + SIMPLE_CODE + "/notification_list";	
	public static final String SIMPLE_API_UPDATE_LAST_SEEN =  SIMPLE_URL+"/api/1/" + SIMPLE_CODE + "/update_last_seen";
	/**
	 * This is the only API endpoint here that ends in a slash, so a caller appends a path segment
	 * directly to it.
	 */
	public static final String SIMPLE_API_GET_PROFILE_INFO = SIMPLE_URL+"/api/1/" + SIMPLE_CODE + "/get_profile_info/";
	public static final String SIMPLE_API_SEARCH_PROFILES= SIMPLE_URL+"/api/1/" + SIMPLE_CODE + "/search_profiles";
	public static final String SIMPLE_API_SEARCH_PROFILES_WITH_USERNAME= SIMPLE_URL+"/api/1/" + SIMPLE_CODE + "/search_profile_with_username";
	public static final String SIMPLE_API_LATEST_PROFILES= SIMPLE_URL+"/api/1/" + SIMPLE_CODE + "/latest_profiles";
	public static final String SIMPLE_API_IS_FAVORITED = SIMPLE_URL+"/api/1/" + SIMPLE_CODE + "/is_favorited";
	public static final String SIMPLE_API_FAVORITE_ADD = SIMPLE_URL+"/api/1/" + SIMPLE_CODE + "/favorite_add";
	public static final String SIMPLE_API_FAVORITE_DELETE= SIMPLE_URL+"/api/1/" + SIMPLE_CODE + "/favorite_delete";
	public static final String SIMPLE_API_FAVORITE_LIST= SIMPLE_URL+"/api/1/" + SIMPLE_CODE + "/favorite_list";
	public static final String SIMPLE_API_FAVORITED_ME_LIST= SIMPLE_URL+"/api/1/" + SIMPLE_CODE + "/favorited_me_list";
	public static final String SIMPLE_API_GET_PLACES= SIMPLE_URL+"/api/1/" + SIMPLE_CODE + "/get_places";
	public static final String SIMPLE_API_FEEDBACK_ADD= SIMPLE_URL+"/api/1/" + SIMPLE_CODE + "/feedback_add";

	
	

	
	/**
	 * Both image bases end with a slash so a file name such as username + .jpg can be appended.
	 * The profile_50 directory is a separate path from the full-size profile one.
	 */
	public static final String SIMPLE_IMAGE_PROFILE_50_URL= "https://images.example/apps/"+ SIMPLE_CODE +"/images/profile_50/";
	public static final String SIMPLE_IMAGE_PROFILE_URL = "https://images.example/apps/"+ SIMPLE_CODE + "/images/profile/";
	
	public static final String GCM_SENDER_ID_MELON ="YOUR_GCM_SENDER_ID_MELON"; //TODO: Put sender id for gcm here
	public static final String GCM_SENDER_ID_MELON_NEW ="YOUR_GCM_SENDER_ID_MELON_NEW"; //TODO: Put sender id for gcm here
	public static final String GCM_SENDER_ID_SIMPLE ="YOUR_GCM_SENDER_ID_SIMPLE"; //TODO: Put sender id for gcm here
	
	public static final String AD_UNIT_ID_BANNER ="YOUR_AD_UNIT_ID_BANNER";
	public static final String AD_UNIT_ID_INTERSTITIAL =  "YOUR_AD_UNIT_ID_INTERSTITIAL";

	
}
