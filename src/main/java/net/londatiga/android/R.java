package net.londatiga.android;

public final class R {
	public static final class anim {
		public static int disappear=0x7f040000;
		public static int fade_in=0x7f040001;
		public static int grow_from_bottom=0x7f040002;
		public static int grow_from_bottomleft_to_topright=0x7f040003;
		public static int grow_from_bottomright_to_topleft=0x7f040004;
		public static int grow_from_top=0x7f040005;
		public static int grow_from_topleft_to_bottomright=0x7f040006;
		public static int grow_from_topright_to_bottomleft=0x7f040007;
		public static int none=0x7f040008;
		public static int pump_bottom=0x7f040009;
		public static int pump_top=0x7f04000a;
		public static int rail=0x7f04000b;
		public static int shrink_from_bottom=0x7f04000c;
		public static int shrink_from_bottomleft_to_topright=0x7f04000d;
		public static int shrink_from_bottomright_to_topleft=0x7f04000e;
		public static int shrink_from_top=0x7f04000f;
		public static int shrink_from_topleft_to_bottomright=0x7f040010;
		public static int shrink_from_topright_to_bottomleft=0x7f040011;
		public static int slide_in_from_left=0x7f040012;
		public static int slide_in_from_right=0x7f040013;
		public static int slide_out_to_left=0x7f040014;
		public static int slide_out_to_right=0x7f040015;
		}
	public static final class attr {
        public static int animateFadeIn=0x7f010000;

        public static int loadingResource=0x7f010001;

        public static int imageUri=0x7f010002;

        public static int targetImageSize=0x7f010003;

        public static int gravity=0x7f010004;

        public static int gridViewStyle=0x7f010005;

        public static int listSelector=0x7f010006;

        public static int drawSelectorOnTop=0x7f010007;

        public static int stackFromBottom=0x7f010008;

        public static int scrollingCache=0x7f010009;

        public static int transcriptMode=0x7f01000a;

        public static int cacheColorHint=0x7f01000b;

        public static int smoothScrollbar=0x7f01000c;

        public static int scrollDirectionPortrait=0x7f01000d;

        public static int scrollDirectionLandscape=0x7f01000e;

        public static int horizontalSpacing=0x7f01000f;

        public static int verticalSpacing=0x7f010010;

        public static int stretchMode=0x7f010011;

        public static int columnWidth=0x7f010012;

        public static int rowHeight=0x7f010013;

        public static int numColumns=0x7f010014;

        public static int numRows=0x7f010015;

        public static int typeface=0x7f010016;
        };
	public static final class color {
		public static int base_active_dark_text_color=0x7f090012;
		public static int base_dark_gray_background_color=0x7f090010;
		public static int base_dark_sature_background_color=0x7f090014;
		public static int base_dark_sature_background_color_fade=0x7f090015;
		public static int base_dark_sature_button_color=0x7f090016;
		public static int base_dark_sature_button_color_pressed=0x7f090017;
		public static int base_gray_background_color=0x7f09000e;
		public static int base_light_gray_background_color=0x7f09000c;
		public static int base_light_gray_transparent_background_color=0x7f09000d;
		public static int base_light_sature_color=0x7f090005;
		public static int base_light_sature_color_pressed=0x7f090009;
		public static int base_light_sature_transparent_color=0x7f090006;
		public static int base_light_text_on_sature_background_color=0x7f09000b;
		public static int base_lightest_background_color=0x7f09000a;
		public static int base_normal_dark_text_color=0x7f090013;
		public static int base_normal_light_text_color=0x7f090011;
		public static int base_separator_color=0x7f09000f;
		public static int black=0x7f090000;
		public static int dark_gray_square_image_button=0x7f090034;
		public static int dark_gray_square_image_button_pressed=0x7f090035;
		public static int featured_videos_category_buttons_active_text_color=0x7f090024;
		public static int featured_videos_category_buttons_background_color=0x7f090022;
		public static int featured_videos_category_buttons_normal_text_color=0x7f090023;
		public static int gray=0x7f090001;
		public static int gray_square_image_button=0x7f090032;
		public static int gray_square_image_button_pressed=0x7f090033;
		public static int header_category_text_color=0x7f090018;
		public static int header_menu_item_text_color=0x7f090019;
		public static int header_menu_search_box_background_color=0x7f09001b;
		public static int header_menu_search_box_frame_color=0x7f09001a;
		public static int header_menu_separator_color=0x7f09001c;
		public static int light_transparent=0x7f090008;
		public static int main_toolbar_background=0x7f09001d;
		public static int main_toolbar_button_background=0x7f09001e;
		public static int main_toolbar_button_textColor=0x7f09001f;
		public static int main_toolbar_selected_barColor=0x7f090020;
		public static int main_toolbar_selected_textColor=0x7f090021;
		public static int orange=0x7f090002;
		public static int red=0x7f090003;
		public static int schedule_button_date_overlay=0x7f090057;
		public static int schedule_button_on_now=0x7f090043;
		public static int schedule_button_on_now_pressed=0x7f090044;
		public static int schedule_button_on_now_text=0x7f090045;
		public static int schedule_date_background=0x7f090041;
		public static int schedule_date_background_selected=0x7f090042;
		public static int schedule_date_item_border=0x7f09003c;
		public static int schedule_date_number=0x7f09003e;
		public static int schedule_date_number_selected=0x7f090040;
		public static int schedule_date_text=0x7f09003d;
		public static int schedule_date_text_selected=0x7f09003f;
		public static int schedule_details_description_text=0x7f09004c;
		public static int schedule_details_display_title_text=0x7f09004d;
		public static int schedule_details_episode_title_text=0x7f09004f;
		public static int schedule_details_play_button=0x7f090051;
		public static int schedule_details_play_button_pressed=0x7f090052;
		public static int schedule_details_show_description=0x7f090053;
		public static int schedule_details_show_title=0x7f090054;
		public static int schedule_details_time_border=0x7f090050;
		public static int schedule_details_time_text=0x7f09004e;
		public static int schedule_episode_border=0x7f090036;
		public static int schedule_episode_name_text=0x7f090037;
		public static int schedule_episode_select_marker_background=0x7f09003a;
		public static int schedule_episode_select_marker_background_selected=0x7f09003b;
		public static int schedule_episode_select_marker_border=0x7f090039;
		public static int schedule_episode_time_text=0x7f090038;
		public static int schedule_header_text=0x7f09004b;
		public static int schedule_time_label_text=0x7f090048;
		public static int schedule_timetable_item_on_now_background=0x7f09004a;
		public static int schedule_timetable_item_on_now_text=0x7f090049;
		public static int schedule_timetable_time_label_item_background=0x7f090047;
		public static int schedule_timetable_time_label_item_hour_marker=0x7f090046;
		public static int schedule_video_info_fragment_top_part_background=0x7f090055;
		public static int search_category_header_background=0x7f09005c;
		public static int search_view_list_category_item_text=0x7f09005d;
		public static int search_view_list_item_title_text=0x7f09005e;
		public static int show_details_description_text=0x7f09005a;
		public static int show_details_series_title_text=0x7f09005b;
		public static int show_play_button=0x7f090058;
		public static int show_play_button_pressed=0x7f090059;
		public static int shows_view_list_item_series_title_text=0x7f090056;
		public static int transparent=0x7f090007;
		public static int video_item_episode_description_color=0x7f09002c;
		public static int video_item_episode_title_color=0x7f09002b;
		public static int video_item_full_episode_text_background=0x7f090028;
		public static int video_item_full_episode_text_color=0x7f090027;
		public static int video_item_playlist_text_background=0x7f090026;
		public static int video_item_playlist_text_color=0x7f090025;
		public static int video_item_selected_background_color=0x7f090029;
		public static int video_item_serie_title_color=0x7f09002a;
		public static int video_player_background_color=0x7f09002e;
		public static int video_player_not_available_color=0x7f09002d;
		public static int video_player_related_grid_background_color=0x7f09002f;
		public static int video_player_separator_color=0x7f090031;
		public static int videos_full_episodes_grid_background_color=0x7f090030;
		public static int white=0x7f090004;
		};
	public static final class drawable {
		public static int action_item_btn=0x7f020000;
		public static int action_item_selected=0x7f020001;
		public static int action_item_selector=0x7f020002;
		public static int actionbar=0x7f020003;
		public static int actionbar_divider=0x7f020004;
		public static int add_alarm=0x7f020005;
		public static int add_favorite=0x7f020006;
		public static int add_favorite_active=0x7f020007;
		public static int android_tablet_actionbar=0x7f020008;
		public static int android_tablet_actionbar_divider=0x7f020009;
		public static int app_icon=0x7f02000a;
		public static int arrow_down=0x7f02000b;
		public static int arrow_right=0x7f02000c;
		public static int arrow_up=0x7f02000d;
		public static int dark_gray_square_image_button=0x7f02000e;
		public static int example_movie=0x7f02000f;
		public static int example_movie_box=0x7f020010;
		public static int example_movie_show=0x7f020011;
		public static int favorite_icon_active=0x7f020012;
		public static int favorite_icon_non_active=0x7f020013;
		public static int favorites_more_icon=0x7f020014;
		public static int featured_background=0x7f020015;
		public static int featured_background_tablet=0x7f020016;
		public static int glyph_share=0x7f020017;
		public static int go_to_show_icon=0x7f020018;
		public static int googleplay=0x7f020019;
		public static int gray_square_image_button=0x7f02001a;
		public static int grid_selector=0x7f02001b;
		public static int grid_selector_pressed=0x7f02001c;
		public static int ic_action_search=0x7f02001d;
		public static int ic_launcher=0x7f02001e;
		public static int icon=0x7f02001f;
		public static int image_not_available_placeholder=0x7f020020;
		public static int logo_menu=0x7f020021;
		public static int logo_menu_tablet=0x7f020022;
		public static int menu_cancel=0x7f020023;
		public static int menu_down_arrow=0x7f020024;
		public static int menu_eraser=0x7f020025;
		public static int menu_icon_favorites=0x7f020026;
		public static int menu_icon_featured=0x7f020027;
		public static int menu_icon_schedule=0x7f020028;
		public static int menu_icon_shows=0x7f020029;
		public static int menu_icon_videos=0x7f02002a;
		public static int menu_info=0x7f02002b;
		public static int menu_item_separator=0x7f02002c;
		public static int menu_ok=0x7f02002d;
		public static int menu_search=0x7f02002e;
		public static int menu_up_arrow=0x7f02002f;
		public static int parental_14=0x7f020030;
		public static int parental_g=0x7f020031;
		public static int parental_ma=0x7f020032;
		public static int parental_pg=0x7f020033;
		public static int parental_y=0x7f020034;
		public static int parental_y7=0x7f020035;
		public static int play_button=0x7f020036;
		public static int popup=0x7f020037;
		public static int related_videos=0x7f020038;
		public static int schedule_date_fragment_on_now_button=0x7f020039;
		public static int schedule_day_bg=0x7f02003a;
		public static int schedule_focus=0x7f02003b;
		public static int schedule_hour_bg=0x7f02003c;
		public static int schedule_video_info_fragment_play_button=0x7f02003d;
		public static int schedule_video_info_fragment_time_border=0x7f02003e;
		public static int search_box_layout=0x7f02003f;
		public static int search_group_close=0x7f020040;
		public static int search_group_open=0x7f020041;
		public static int search_icon=0x7f020042;
		public static int separator=0x7f020043;
		public static int share=0x7f020044;
		public static int show_play_button=0x7f020045;
		public static int show_play_icon=0x7f020046;
		public static int show_schedule=0x7f020047;
		public static int show_selector=0x7f020048;
		public static int splash_screen=0x7f020049;
		public static int splashscreen_tablet=0x7f02004a;
		public static int tab_bar=0x7f02004b;
		public static int tab_bar_active=0x7f02004c;
		public static int tab_divider=0x7f02004d;
		public static int tab_divider_cust=0x7f02004e;
		public static int tablet_view_border=0x7f02004f;
		public static int toolbar_button_active=0x7f020050;
		public static int toolbar_button_inactive=0x7f020051;
		public static int video_related_list_selected_background=0x7f020052;
		public static int videoplayer_resize_makelarge=0x7f020053;
		public static int videoplayer_resize_makesmaller=0x7f020054;
		public static int web_grid_image_frame=0x7f020055;
		};
	public static final class id {
		public static int alwaysScroll=0x7f08000e;
		public static int arrow_down=0x7f080071;
		public static int arrow_up=0x7f080070;
		public static int auto_fit=0x7f080015;
		public static int bottom=0x7f080001;
		public static int btn1=0x7f080051;
		public static int btn2=0x7f080052;
		public static int btn3=0x7f080053;
		public static int category_text=0x7f0800d6;
		public static int center=0x7f080008;
		public static int center_horizontal=0x7f080006;
		public static int center_vertical=0x7f080004;
		public static int channel_icon=0x7f080054;
		public static int clip_horizontal=0x7f08000b;
		public static int clip_vertical=0x7f08000a;
		public static int columnWidth=0x7f080013;
		public static int disabled=0x7f08000c;
		public static int favorites_delete_cancel=0x7f080104;
		public static int favorites_delete_ok=0x7f080103;
		public static int favorites_fragment_container=0x7f08002c;
		public static int favorites_show_details_grid_image=0x7f08002d;
		public static int favorites_show_details_grid_play_button=0x7f080030;
		public static int favorites_show_details_grid_schedule_button=0x7f080032;
		public static int favorites_show_details_grid_schedule_button_container=0x7f080031;
		public static int favorites_show_details_grid_schedule_button_date_overlay=0x7f080033;
		public static int favorites_show_details_grid_show_details=0x7f08002f;
		public static int favorites_show_details_grid_title=0x7f08002e;
		public static int favorites_shows=0x7f08003b;
		public static int favorites_shows_button=0x7f080036;
		public static int favorites_shows_empty_text=0x7f08003a;
		public static int favorites_shows_grid_wrapper=0x7f080039;
		public static int favorites_shows_title=0x7f08003f;
		public static int favorites_video_view=0x7f080034;
		public static int favorites_videos=0x7f08003e;
		public static int favorites_videos_button=0x7f080038;
		public static int favorites_videos_empty_text=0x7f08003d;
		public static int favorites_videos_grid_wrapper=0x7f08003c;
		public static int favorites_videos_title=0x7f080040;
		public static int feature_view_buttons=0x7f080035;
		public static int featured_categories_separator_icon=0x7f080037;
		public static int featured_shows_button=0x7f080047;
		public static int featured_shows_grid=0x7f08004a;
		public static int featured_shows_grid_wrapper=0x7f080049;
		public static int featured_shows_pager=0x7f08004d;
		public static int featured_view_button=0x7f08005e;
		public static int fill=0x7f080009;
		public static int fill_horizontal=0x7f080007;
		public static int fill_vertical=0x7f080005;
		public static int full_episodes_button=0x7f0800f8;
		public static int full_episodes_grid=0x7f0800fb;
		public static int full_episodes_grid_view=0x7f0800ff;
		public static int full_episodes_grid_wrapper=0x7f0800fd;
		public static int full_episodes_title=0x7f0800fe;
		public static int grid=0x7f080050;
		public static int header_text=0x7f08005a;
		public static int horizontal=0x7f080010;
		public static int iv_icon=0x7f080026;
		public static int latest_videos_button=0x7f080048;
		public static int latest_videos_grid=0x7f08004c;
		public static int latest_videos_grid_wrapper=0x7f08004b;
		public static int left=0x7f080002;
		public static int main_activity_ad_banner_container=0x7f08002b;
		public static int main_activity_main_toolbar=0x7f080029;
		public static int main_fragment_container=0x7f08002a;
		public static int main_toolbar_button_layout=0x7f08005d;
		public static int menu_settings=0x7f080102;
		public static int message_dialog_content_separator=0x7f080066;
		public static int message_dialog_styled_text=0x7f080068;
		public static int message_dialog_text=0x7f080067;
		public static int message_dialog_title_separator=0x7f080065;
		public static int message_dialog_title_text=0x7f080064;
		public static int more_apps_item_description=0x7f08006c;
		public static int more_apps_item_image=0x7f080069;
		public static int more_apps_item_launch=0x7f08006b;
		public static int more_apps_item_title=0x7f08006a;
		public static int more_apps_list_view=0x7f08006d;
		public static int more_icon=0x7f08005c;
		public static int most_popular_videos_grid=0x7f080101;
		public static int most_popular_videos_grid_wrapper=0x7f080100;
		public static int most_popular_videos_pager=0x7f08004f;
		public static int most_popular_videos_title=0x7f08004e;
		public static int most_recent_videos_button=0x7f0800fa;
		public static int most_recent_videos_grid=0x7f0800fc;
		public static int my_channel_view_button=0x7f080062;
		public static int none=0x7f080011;
		public static int normal=0x7f08000d;
		public static int right=0x7f080003;
		public static int roboto_black=0x7f080020;
		public static int roboto_black_italic=0x7f080021;
		public static int roboto_bold=0x7f08001e;
		public static int roboto_bold_italic=0x7f08001f;
		public static int roboto_condensed=0x7f080022;
		public static int roboto_condensed_bold=0x7f080024;
		public static int roboto_condensed_bold_italic=0x7f080025;
		public static int roboto_condensed_italic=0x7f080023;
		public static int roboto_italic=0x7f08001b;
		public static int roboto_light=0x7f080018;
		public static int roboto_light_italic=0x7f080019;
		public static int roboto_medium=0x7f08001c;
		public static int roboto_medium_italic=0x7f08001d;
		public static int roboto_regular=0x7f08001a;
		public static int roboto_thin=0x7f080016;
		public static int roboto_thin_italic=0x7f080017;
		public static int schedule_date_fragment_button_on_now_button=0x7f080074;
		public static int schedule_date_fragment_date_items_holder=0x7f080077;
		public static int schedule_date_fragment_date_items_scrollview=0x7f080075;
		public static int schedule_date_fragment_date_sep_2=0x7f080076;
		public static int schedule_date_fragment_month_text=0x7f080073;
		public static int schedule_date_fragment_sep_1=0x7f080072;
		public static int schedule_date_item_date_frame=0x7f080078;
		public static int schedule_date_item_date_number=0x7f08007a;
		public static int schedule_date_item_right_border=0x7f08007b;
		public static int schedule_date_item_weekday_text=0x7f080079;
		public static int schedule_timetable_fragment_selector=0x7f08007e;
		public static int schedule_timetable_fragment_time_labels=0x7f08007c;
		public static int schedule_timetable_fragment_timetable=0x7f08007d;
		public static int schedule_timetable_item_container=0x7f08007f;
		public static int schedule_timetable_item_on_now_container=0x7f080086;
		public static int schedule_timetable_item_select_marker=0x7f080082;
		public static int schedule_timetable_item_select_marker_left_delimiter=0x7f080081;
		public static int schedule_timetable_item_select_marker_right_delimiter=0x7f080083;
		public static int schedule_timetable_item_title_text=0x7f080084;
		public static int schedule_timetable_item_top_delimiter=0x7f080080;
		public static int schedule_timetable_time_label_item_center_anchor=0x7f08008a;
		public static int schedule_timetable_time_label_item_container=0x7f080087;
		public static int schedule_timetable_time_label_item_half_hour_marker=0x7f08008b;
		public static int schedule_timetable_time_label_item_left_hour_marker=0x7f080089;
		public static int schedule_timetable_time_label_item_right_hour_marker=0x7f080088;
		public static int schedule_video_info_fragment_alarm_button=0x7f080093;
		public static int schedule_video_info_fragment_alarm_button_nonshow=0x7f08009d;
		public static int schedule_video_info_fragment_buttons_holder=0x7f08008f;
		public static int schedule_video_info_fragment_description_text=0x7f080098;
		public static int schedule_video_info_fragment_display_title_text=0x7f080099;
		public static int schedule_video_info_fragment_divider=0x7f0800a1;
		public static int schedule_video_info_fragment_episode_title_text=0x7f080095;
		public static int schedule_video_info_fragment_favourite_button=0x7f080091;
		public static int schedule_video_info_fragment_image=0x7f08008e;
		public static int schedule_video_info_fragment_mid_container=0x7f080096;
		public static int schedule_video_info_fragment_nonshow_item_holder=0x7f080097;
		public static int schedule_video_info_fragment_parental_rating=0x7f080094;
		public static int schedule_video_info_fragment_parental_rating_nonshow=0x7f08009c;
		public static int schedule_video_info_fragment_play_button=0x7f080090;
		public static int schedule_video_info_fragment_share_button=0x7f080092;
		public static int schedule_video_info_fragment_show_description=0x7f0800a0;
		public static int schedule_video_info_fragment_show_title=0x7f08009f;
		public static int schedule_video_info_fragment_time_border=0x7f08009a;
		public static int schedule_video_info_fragment_time_text=0x7f08009b;
		public static int schedule_video_info_fragment_top_part=0x7f08008d;
		public static int schedule_video_info_fragment_top_right_part=0x7f08009e;
		public static int schedule_view_button=0x7f080061;
		public static int schedule_view_fragment_date_fragment_container=0x7f0800a2;
		public static int schedule_view_fragment_timetable_fragment_container=0x7f0800a3;
		public static int schedule_view_fragment_video_info_fragment_container=0x7f0800a4;
		public static int scroller=0x7f08006e;
		public static int search_and_options_layout=0x7f080063;
		public static int search_edit_text=0x7f080058;
		public static int search_icon=0x7f08005b;
		public static int search_layout=0x7f080057;
		public static int search_layout_icon=0x7f080059;
		public static int search_list=0x7f0800a7;
		public static int search_list_group_header_icon=0x7f0800b2;
		public static int search_list_group_header_text=0x7f0800b1;
		public static int search_loading_indicator=0x7f080056;
		public static int search_view_divider=0x7f0800ac;
		public static int search_view_list_item_image=0x7f0800b3;
		public static int search_view_list_item_title_text=0x7f0800b4;
		public static int search_view_main_layout=0x7f0800a6;
		public static int search_view_main_toolbar=0x7f0800a5;
		public static int search_view_no_shows=0x7f0800ab;
		public static int search_view_no_videos=0x7f0800b0;
		public static int search_view_shows_grid=0x7f0800aa;
		public static int search_view_shows_layout=0x7f0800a8;
		public static int search_view_shows_title=0x7f0800a9;
		public static int search_view_videos_grid=0x7f0800af;
		public static int search_view_videos_layout=0x7f0800ad;
		public static int search_view_videos_title=0x7f0800ae;
		public static int separator=0x7f080028;
		public static int show_activity_ad_banner_container=0x7f0800c8;
		public static int show_details_buttons_holder=0x7f0800b7;
		public static int show_details_description_text=0x7f0800c0;
		public static int show_details_fragment=0x7f0800c6;
		public static int show_details_fragment_buy_button=0x7f0800be;
		public static int show_details_fragment_favourite_button=0x7f0800b9;
		public static int show_details_fragment_play_button=0x7f0800b8;
		public static int show_details_fragment_schedule_button=0x7f0800bc;
		public static int show_details_fragment_schedule_button_container=0x7f0800bb;
		public static int show_details_fragment_schedule_button_date_overlay=0x7f0800bd;
		public static int show_details_fragment_share_button=0x7f0800ba;
		public static int show_details_fragment_top_part=0x7f0800b5;
		public static int show_details_image=0x7f0800b6;
		public static int show_details_series_title_text=0x7f0800bf;
		public static int show_grid_item_image=0x7f0800c1;
		public static int show_grid_item_selected_overlay=0x7f0800c2;
		public static int show_videos_fragment=0x7f0800c7;
		public static int show_videos_grid=0x7f0800c3;
		public static int show_view_fragment_placeholder=0x7f0800c5;
		public static int show_view_main_toolbar=0x7f0800c4;
		public static int shows_view_button=0x7f08005f;
		public static int shows_view_list=0x7f0800ca;
		public static int shows_view_list_item_description=0x7f0800d1;
		public static int shows_view_list_item_favourite_button=0x7f0800ce;
		public static int shows_view_list_item_image=0x7f0800cb;
		public static int shows_view_list_item_play_button=0x7f0800cd;
		public static int shows_view_list_item_right_part=0x7f0800cf;
		public static int shows_view_list_item_schedule_button=0x7f0800d0;
		public static int shows_view_list_item_schedule_button_container=0x7f0800d2;
		public static int shows_view_list_item_schedule_button_date_overlay=0x7f0800d4;
		public static int shows_view_list_item_schedule_button_icon_placeholder=0x7f0800d3;
		public static int shows_view_list_item_series_title_text=0x7f0800cc;
		public static int spacingWidth=0x7f080012;
		public static int spacingWidthUniform=0x7f080014;
		public static int splash_screen=0x7f0800d5;
		public static int timetable_item_time_text=0x7f080085;
		public static int timetable_timetable_time_label_item_text=0x7f08008c;
		public static int toolbar_separator_icon=0x7f080055;
		public static int top=0x7f080000;
		public static int tracks=0x7f08006f;
		public static int tv_title=0x7f080027;
		public static int vertical=0x7f08000f;
		public static int video_grid_web_item_episode_title=0x7f080046;
		public static int video_grid_web_item_full_episode_label=0x7f080043;
		public static int video_grid_web_item_image=0x7f080041;
		public static int video_grid_web_item_image_play_button=0x7f080042;
		public static int video_grid_web_item_playlist_label=0x7f080044;
		public static int video_grid_web_item_series_title=0x7f080045;
		public static int video_info_fragment=0x7f0800ec;
		public static int video_info_fragment_buttons_layout=0x7f0800df;
		public static int video_info_fragment_buy_button=0x7f0800e2;
		public static int video_info_fragment_episode_description=0x7f0800e8;
		public static int video_info_fragment_episode_name=0x7f0800e7;
		public static int video_info_fragment_favourite_button=0x7f0800e3;
		public static int video_info_fragment_full_screen_button=0x7f0800db;
		public static int video_info_fragment_main_layout=0x7f0800d7;
		public static int video_info_fragment_not_available_title=0x7f0800dd;
		public static int video_info_fragment_related_videos_button=0x7f0800e0;
		public static int video_info_fragment_share_button=0x7f0800e1;
		public static int video_info_fragment_show_title=0x7f0800e6;
		public static int video_info_fragment_text_scroll_view=0x7f0800e4;
		public static int video_info_fragment_textviews_and_buttons_layout=0x7f0800e5;
		public static int video_info_fragment_video_container=0x7f0800d9;
		public static int video_info_fragment_video_holder=0x7f0800da;
		public static int video_info_fragment_video_information_layout=0x7f0800e9;
		public static int video_info_fragment_video_progress=0x7f0800de;
		public static int video_info_fragment_video_thumbnail=0x7f0800dc;
		public static int video_info_fragment_videoview=0x7f0800d8;
		public static int video_player_divider=0x7f0800c9;
		public static int video_player_fragment_placeholder=0x7f0800eb;
		public static int video_player_main_toolbar=0x7f0800ea;
		public static int video_player_related_videos_ad_banner_container=0x7f0800ef;
		public static int video_player_related_videos_grid=0x7f0800ee;
		public static int video_related_grid_web_item_currently_playing_tag=0x7f0800f1;
		public static int video_related_grid_web_item_episode_title=0x7f0800f7;
		public static int video_related_grid_web_item_full_episode_label=0x7f0800f4;
		public static int video_related_grid_web_item_image=0x7f0800f2;
		public static int video_related_grid_web_item_image_play_button=0x7f0800f3;
		public static int video_related_grid_web_item_playlist_label=0x7f0800f5;
		public static int video_related_grid_web_item_selected_bg=0x7f0800f0;
		public static int video_related_grid_web_item_series_title=0x7f0800f6;
		public static int video_related_videos_fragment=0x7f0800ed;
		public static int videos_categories_separator_icon=0x7f0800f9;
		public static int videos_view_button=0x7f080060;
		};
	public static final class layout {
		public static int action_item_horizontal=0x7f030000;
		public static int action_item_vertical=0x7f030001;
		public static int activity_main=0x7f030002;
		public static int favorites_fragment_container=0x7f030003;
		public static int favorites_show_details_item=0x7f030004;
		public static int favorites_video_item=0x7f030005;
		public static int favorites_view_fragment=0x7f030006;
		public static int featured_video_grid_web_item=0x7f030007;
		public static int featured_view_fragment=0x7f030008;
		public static int grid=0x7f030009;
		public static int grid_show=0x7f03000a;
		public static int horiz_separator=0x7f03000b;
		public static int horizontal_layout=0x7f03000c;
		public static int main=0x7f03000d;
		public static int main_toolbar=0x7f03000e;
		public static int message_dialog=0x7f03000f;
		public static int more_apps_item=0x7f030010;
		public static int more_apps_view=0x7f030011;
		public static int popup_horizontal=0x7f030012;
		public static int popup_vertical=0x7f030013;
		public static int schedule_date_fragment=0x7f030014;
		public static int schedule_date_item=0x7f030015;
		public static int schedule_timetable_fragment=0x7f030016;
		public static int schedule_timetable_item=0x7f030017;
		public static int schedule_timetable_time_label_item=0x7f030018;
		public static int schedule_video_info_fragment=0x7f030019;
		public static int schedule_view_fragment=0x7f03001a;
		public static int search_fragment=0x7f03001b;
		public static int search_view_activity=0x7f03001c;
		public static int search_view_list_category_item=0x7f03001d;
		public static int search_view_list_item=0x7f03001e;
		public static int show_details_fragment=0x7f03001f;
		public static int show_grid=0x7f030020;
		public static int show_grid_item=0x7f030021;
		public static int show_videos_fragment=0x7f030022;
		public static int show_view_activity=0x7f030023;
		public static int shows_view_fragment=0x7f030024;
		public static int shows_view_list_item=0x7f030025;
		public static int splash=0x7f030026;
		public static int video_grid=0x7f030027;
		public static int video_grid_web_item=0x7f030028;
		public static int video_info_fragment=0x7f030029;
		public static int video_player_activity=0x7f03002a;
		public static int video_player_related_videos_grid_fragment=0x7f03002b;
		public static int video_related_grid_web_item=0x7f03002c;
		public static int videos_view_fragment=0x7f03002d;
		};
	public static final class menu {
		public static int activity_main=0x7f0a0000;
		public static int favorites_delete=0x7f0a0001;
		};
	public static final class raw {
		public static int dsc_android_prod=0x7f050000;
		public static int dsc_android_test=0x7f050001;
		public static int share_long_app=0x7f050002;
		public static int share_long_content=0x7f050003;
		};
	public static final class string {
		public static int app_name=0x7f060000;
		public static int buy_in_amazon=0x7f06004b;
		public static int buy_in_google_play=0x7f06004a;
		public static int error_network_problem_message=0x7f060045;
		public static int error_network_problem_title=0x7f060044;
		public static int favorites=0x7f060003;
		public static int favorites_delete_title=0x7f060024;
		public static int favorites_file=0x7f060022;
		public static int favorites_shows=0x7f06002b;
		public static int favorites_shows_empty=0x7f06002d;
		public static int favorites_store_fail=0x7f060023;
		public static int favorites_videos=0x7f06002c;
		public static int favorites_videos_empty=0x7f06002e;
		public static int featured=0x7f060004;
		public static int featured_shows=0x7f060005;
		public static int full_episodes=0x7f060006;
		public static int hello=0x7f060001;
		public static int info_about_body=0x7f060030;
		public static int info_about_button=0x7f06002f;
		public static int info_about_title=0x7f060036;
		public static int info_feedback=0x7f060032;
		public static int info_feedback_body=0x7f06003e;
		public static int info_feedback_subject=0x7f06003c;
		public static int info_feedback_techinfo=0x7f06003d;
		public static int info_more_apps=0x7f060034;
		public static int info_privacy=0x7f060035;
		public static int info_privacy_title=0x7f060037;
		public static int info_rate=0x7f060033;
		public static int info_rate_failure=0x7f060039;
		public static int info_rate_failure_title=0x7f060038;
		public static int info_share_body=0x7f06003b;
		public static int info_share_subject=0x7f06003a;
		public static int info_tell_friend=0x7f060031;
		public static int latest_videos=0x7f060007;
		public static int make_favorite_button=0x7f060049;
		public static int make_favorite_button_unfavorite=0x7f06004c;
		public static int menu_settings=0x7f060008;
		public static int more_apps_dialog_title=0x7f06004d;
		public static int most_popular_videos=0x7f060009;
		public static int most_recent=0x7f06000a;
		public static int my_channel=0x7f06000b;
		public static int network_name=0x7f060002;
		public static int schedule=0x7f06000c;
		public static int schedule_date_fragment_on_now_button=0x7f060016;
		public static int schedule_date_utils_next=0x7f06001e;
		public static int schedule_date_utils_this=0x7f06001d;
		public static int schedule_date_utils_today=0x7f06001b;
		public static int schedule_date_utils_tomorrow=0x7f06001c;
		public static int schedule_error_no_calendar_app=0x7f06001a;
		public static int schedule_error_show_not_in_schedule=0x7f060046;
		public static int schedule_video_info_fragment_alarm_button=0x7f06001f;
		public static int schedule_video_info_fragment_play_button=0x7f060021;
		public static int schedule_video_info_fragment_share_button=0x7f060020;
		public static int schedule_view_loading_feed=0x7f060018;
		public static int schedule_view_no_information_available=0x7f060019;
		public static int schedule_view_timetable_item_on_now=0x7f060017;
		public static int search_no_shows_found=0x7f06004e;
		public static int search_no_videos_found=0x7f06004f;
		public static int search_shows_header=0x7f06003f;
		public static int search_shows_header_tablet=0x7f060041;
		public static int search_videos_header=0x7f060040;
		public static int search_videos_header_tablet=0x7f060042;
		public static int select_preferred_intent=0x7f060043;
		public static int share_long_show_subject=0x7f060029;
		public static int share_long_video_subject=0x7f06002a;
		public static int share_show=0x7f060027;
		public static int share_show_button=0x7f060048;
		public static int share_video=0x7f060028;
		public static int share_video_button=0x7f060047;
		public static int shows=0x7f06000d;
		public static int shows_list_play_button=0x7f060026;
		public static int taxonomy_feed_error=0x7f060025;
		public static int video_grid_item_full_episode=0x7f06000f;
		public static int video_grid_item_videos=0x7f060010;
		public static int video_player_currently_playing=0x7f060014;
		public static int video_player_feed_error=0x7f060013;
		public static int video_player_not_available=0x7f060015;
		public static int video_player_view_loading_video=0x7f060011;
		public static int video_player_view_related_videos=0x7f060012;
		public static int videos=0x7f06000e;
	};
	public static final class style {
		public static int Animations=0x7f070001;
		public static int Animations_PopDownMenu=0x7f070002;
		public static int Animations_PopDownMenu_Center=0x7f070003;
		public static int Animations_PopDownMenu_Left=0x7f070004;
		public static int Animations_PopDownMenu_Reflect=0x7f070006;
		public static int Animations_PopDownMenu_Right=0x7f070005;
		public static int Animations_PopUpMenu=0x7f070007;
		public static int Animations_PopUpMenu_Center=0x7f070008;
		public static int Animations_PopUpMenu_Left=0x7f070009;
		public static int Animations_PopUpMenu_Reflect=0x7f07000b;
		public static int Animations_PopUpMenu_Right=0x7f07000a;
        public static int AppBaseTheme=0x7f07000c;

        public static int AppTheme=0x7f070000;

        public static int appbar_button=0x7f07000d;

        public static int header_category_text=0x7f07000e;

        public static int header_menu_item_text=0x7f07000f;

        public static int featured_videos_category_buttons=0x7f070010;

        public static int video_item_full_episode_text=0x7f070011;

        public static int video_item_playlist_text=0x7f070012;

        public static int video_item_currently_playing_text=0x7f070013;

        public static int video_item_serie_title_text=0x7f070014;

        public static int video_item_episode_title_text=0x7f070015;

        public static int video_item_episode_description_text=0x7f070016;

        public static int video_player_not_available_text=0x7f070017;

        public static int video_player_serie_title_text=0x7f070018;

        public static int video_player_episode_title_text=0x7f070019;

        public static int video_player_episode_description_text=0x7f07001a;

        public static int schedule_timetable_item_name_text=0x7f07001b;

        public static int schedule_timetable_item_time_text=0x7f07001c;

        public static int schedule_date_item_weekday_text=0x7f07001d;

        public static int schedule_date_item_date_number=0x7f07001e;

        public static int schedule_date_fragment_month_text=0x7f07001f;

        public static int schedule_date_fragment_on_now_button=0x7f070020;

        public static int schedule_timetable_time_label_item_text=0x7f070021;

        public static int schedule_video_info_fragment_top_part=0x7f070022;

        public static int schedule_video_info_fragment_description_text=0x7f070023;

        public static int schedule_video_info_fragment_display_title_text=0x7f070024;

        public static int schedule_video_info_fragment_show_description=0x7f070025;

        public static int schedule_video_info_fragment_show_title=0x7f070026;

        public static int schedule_video_info_fragment_buttons=0x7f070027;

        public static int schedule_video_info_fragment_play_button=0x7f070029;

        public static int schedule_video_info_fragment_share_button=0x7f07002a;

        public static int schedule_video_info_fragment_alarm_button=0x7f070028;

        public static int schedule_video_info_fragment_episode_title_text=0x7f07002b;

        public static int schedule_video_info_fragment_time_text=0x7f07002c;

        public static int schedule_timetable_item_on_now_text=0x7f07002d;

        public static int show_details_description_text=0x7f07002f;

        public static int show_details_description_text_tablet=0x7f070030;

        public static int show_details_series_title_text=0x7f070031;

        public static int show_details_fragment_favourite_button=0x7f070048;

        public static int show_details_fragment_google_play_button=0x7f07004a;

        public static int show_details_fragment_play_button=0x7f070047;

        public static int show_details_fragment_share_button=0x7f070049;

        public static int shows_view_list_item_buttons=0x7f070042;

        public static int shows_view_list_item_series_title_text=0x7f07002e;

        public static int shows_view_list_item_play_button=0x7f070043;

        public static int shows_view_list_item_favourite_button=0x7f070044;

        public static int favorites_view_empty_text=0x7f070041;

        public static int favorites_view_fragment_shows_title=0x7f07003f;

        public static int favorites_view_fragment_videos_title=0x7f070040;

        public static int shows_view_list_item_schedule_button=0x7f070045;

        public static int video_info_fragment_share_button=0x7f07004b;

        public static int video_info_fragment_favourite_button=0x7f07004c;

        public static int video_info_fragment_google_play_button=0x7f07004d;

        public static int video_info_fragment_related_videos_button=0x7f07004e;

        public static int dialog_title=0x7f070032;

        public static int dialog_content=0x7f070033;

        public static int dialog_button=0x7f070034;

        public static int more_apps_title=0x7f070035;

        public static int more_apps_content=0x7f070037;

        public static int more_apps_image=0x7f070036;

        public static int more_apps_launch=0x7f070038;

        public static int main_toolbar_style=0x7f070039;

        public static int main_toolbar_search_edit_text=0x7f07004f;

        public static int search_loading_indicator_style=0x7f07003a;

        public static int ad_banner_style=0x7f07003b;

        public static int search_view_category_layout=0x7f07003c;

        public static int search_view_category_title=0x7f07003d;

        public static int search_view_list_item_title_text=0x7f07003e;

        public static int search_view_no_hits=0x7f070057;

        public static int schedule_button_date_overlay=0x7f070046;

        public static int search_view_activity=0x7f070051;

        public static int show_view_activity=0x7f070052;

        public static int video_player_activity=0x7f070053;

        public static int activity_main=0x7f070050;

        public static int category_text=0x7f070056;

        public static int episode_title_text=0x7f070055;

        public static int title_text=0x7f070054;

        public static int toolbar_channel_logo_style=0x7f070058;

        public static int toolbar_divider_style=0x7f070059;

        public static int toolbar_button_style=0x7f07005a;

        public static int more_apps_dialog_title=0x7f07005b;
		};
    public static final class styleable {
        public static final int[] TwoWayGridView = {
            0x7f010004, 0x7f01000f, 0x7f010010, 0x7f010011,
            0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015
        };
        public static int TwoWayGridView_gravity = 0;
        public static int TwoWayGridView_horizontalSpacing = 1;
        public static int TwoWayGridView_verticalSpacing = 2;
        public static int TwoWayGridView_stretchMode = 3;
        public static int TwoWayGridView_columnWidth = 4;
        public static int TwoWayGridView_rowHeight = 5;
        public static int TwoWayGridView_numColumns = 6;
        public static int TwoWayGridView_numRows = 7;
        public static final int[] TwoWayAbsListView = {
            0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
            0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d,
            0x7f01000e
        };
        public static int TwoWayAbsListView_listSelector = 0;
        public static int TwoWayAbsListView_drawSelectorOnTop = 1;
        public static int TwoWayAbsListView_stackFromBottom = 2;
        public static int TwoWayAbsListView_scrollingCache = 3;
        public static int TwoWayAbsListView_transcriptMode = 4;
        public static int TwoWayAbsListView_cacheColorHint = 5;
        public static int TwoWayAbsListView_smoothScrollbar = 6;
        public static int TwoWayAbsListView_scrollDirectionPortrait = 7;
        public static int TwoWayAbsListView_scrollDirectionLandscape = 8;
        public static final int[] RobotoTextView = {
            0x7f010016
        };
        public static int RobotoTextView_typeface = 0;
        public static final int[] WebImageView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003
        };
        public static int WebImageView_animateFadeIn = 0;
        public static int WebImageView_loadingResource = 1;
        public static int WebImageView_imageUri = 2;
        public static int WebImageView_targetImageSize = 3;
        };
}
