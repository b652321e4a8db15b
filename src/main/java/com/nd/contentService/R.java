package com.nd.contentService;

public final class R {

    public static final class string {

        public static final int CS_CHECK_DENTRY_NAME_FAILED = 2131165190;
        public static final int CS_CHUNK_NOT_FOUND = 2131165191;
        public static final int CS_CREATE_DENTRY_FAILED = 2131165192;
        public static final int CS_CREATE_SERVICE_FAILED = 2131165193;
        public static final int CS_DELETE_DENTRY_FAILED = 2131165194;
        public static final int CS_DELETE_SERVICE_FAILED = 2131165195;
        public static final int CS_DENTRY_CANNOT_BE_DELETED = 2131165196;
        public static final int CS_DENTRY_EXIST_SAME_NAME = 2131165197;
        public static final int CS_DENTRY_EXPIRED = 2131165198;
        public static final int CS_DENTRY_NOT_ALLOWED_MOVE = 2131165199;
        public static final int CS_DENTRY_NOT_BE_DELETED = 2131165200;
        public static final int CS_DENTRY_NOT_FOUND = 2131165201;
        public static final int CS_DENTRY_NOT_NEED_MOVE = 2131165202;
        public static final int CS_DENTRY_NOT_SHARE = 2131165203;
        public static final int CS_DENTRY_TYPE_NOT_CORRECT = 2131165204;
        public static final int CS_DOMAIN_FORBIDDEN = 2131165205;
        public static final int CS_DOWNLOAD_DENTRY_IS_PACKING = 2131165206;
        public static final int CS_DOWNLOAD_DENTRY_NOT_FOUND = 2131165207;
        public static final int CS_FILESTREAM_NOT_FOUND = 2131165208;
        public static final int CS_FILE_COUNTNOT_COVER = 2131165209;
        public static final int CS_FILE_IS_EXIST = 2131165210;
        public static final int CS_FILE_NAME_IS_EXIST = 2131165211;
        public static final int CS_FILE_NOT_EXIST = 2131165212;
        public static final int CS_FILE_NOT_PACKING = 2131165213;
        public static final int CS_FILE_PROCESS_NOT_FOUND = 2131165214;
        public static final int CS_FILE_TYPE_NOT_CORRECT = 2131165215;
        public static final int CS_IMAGE_CONVERT_FAILED = 2131165216;
        public static final int CS_INFOJSON_CONVERT_FAILED = 2131165217;
        public static final int CS_INODE_NOT_FOUND = 2131165218;
        public static final int CS_INVALID_ARGUMENT = 2131165219;
        public static final int CS_METAJSON_CONVERT_FAILED = 2131165220;
        public static final int CS_MONGODB_OPTION_FAILED = 2131165221;
        public static final int CS_NOT_IN_COMMON_DENTRY = 2131165222;
        public static final int CS_PASSWORD_NOT_CORRECT = 2131165223;
        public static final int CS_RANGE_NG_THUMBNAIL = 2131165224;
        public static final int CS_READ_DENTRY_FAILED = 2131165225;
        public static final int CS_READ_FROM_GRIDFS_FAILED = 2131165226;
        public static final int CS_READ_FROM_S3_FAILER = 2131165227;
        public static final int CS_READ_MONOGODB_CONFIG_FAILED = 2131165228;
        public static final int CS_READ_S3_CONFIG_FAILED = 2131165229;
        public static final int CS_READ_SERVICE_FAILED = 2131165230;
        public static final int CS_REQUIRE_ARGUMENT = 2131165231;
        public static final int CS_REQUIRE_PASSWORD = 2131165232;
        public static final int CS_REQUIRE_TWO_SELECT_ONE = 2131165233;
        public static final int CS_REQUIRE_UPLOAD_FILE = 2131165234;
        public static final int CS_SERVICE_FORBIDDEN = 2131165235;
        public static final int CS_SERVICE_NAME_IS_EXIST = 2131165236;
        public static final int CS_SERVICE_NAME_LENGTH_CROSSED = 2131165237;
        public static final int CS_SERVICE_NOT_FOUND = 2131165238;
        public static final int CS_SESSION_EXPIRED = 2131165239;
        public static final int CS_SESSION_FORBIDDEN = 2131165240;
        public static final int CS_SESSION_IS_EMPTY = 2131165241;
        public static final int CS_SESSION_NOT_FOUND = 2131165242;
        public static final int CS_THUMBNAIL_ERROR = 2131165243;
        public static final int CS_UNKNOWN_DENTRY_TYPE = 2131165244;
        public static final int CS_UNKNOWN_ROLE = 2131165245;
        public static final int CS_UNSUPPORTED_DOWNLOAD_FOLDER = 2131165246;
        public static final int CS_UPDATE_DENTRY_FAILED = 2131165247;
        public static final int CS_UPDATE_SERVICE_FAILED = 2131165248;
        public static final int CS_UPLOAAD_FILE_FAILED = 2131165249;
        public static final int CS_UPLOAD_TO_GRIDFS_FAILED = 2131165250;
        public static final int CS_UPLOAD_TO_S3_FAILED = 2131165251;
        public static final int contentservicesdk_app_name = 2131165254;
        public static final int contentservicesdk_download_fail_file_empty = 2131165255;
        public static final int contentservicesdk_download_fail_url_empty = 2131165256;
        public static final int contentservicesdk_is_download_fail = 2131165257;
        public static final int contentservicesdk_is_downloading = 2131165258;
        public static final int contentservicesdk_is_upload_fail = 2131165259;
        public static final int contentservicesdk_is_uploading = 2131165260;
        public static final int contentservicesdk_unknownhost = 2131165261;
        public static final int contentservicesdk_upload_file_is_empty = 2131165262;
        public static final int contentservicesdk_upload_file_name_path_empty = 2131165263;
        public static final int contentservicesdk_upload_info_is_empty = 2131165264;

        public string() {
        }
    }

}
