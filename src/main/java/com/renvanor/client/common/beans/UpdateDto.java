/*
 * Holds one UpdateContentDto under app_info; that nested type keeps String fields for id, version,
 * content, app_file, app_type, created_at, download_url and the flags is_focus, is_publish and
 * need_update.
 */
package com.renvanor.client.common.beans;

import java.io.Serializable;

public class UpdateDto implements Serializable {
	private static final long serialVersionUID = 11L;
	private UpdateContentDto app_info;
	public UpdateContentDto getApp_info() {
		return app_info;
	}

	public void setApp_info(UpdateContentDto app_info) {
		this.app_info = app_info;
	}

	/**
	 * Not static, so each instance holds a hidden reference to an enclosing UpdateDto: it can only
	 * be created through an existing outer object, and serializing it also serializes that outer
	 * UpdateDto.
	 */
	public class UpdateContentDto implements Serializable {
		private static final long serialVersionUID = 11L;

		private String id;
		private String is_focus;
		private String content;
		private String is_publish;
		/**
		 * version is a String, so comparing versions as text puts "1.10" before "1.9"; the parts
		 * need parsing before ordering.
		 */
		private String version;
		private String app_file;
		private String app_type;
		private String created_at;
		/**
		 * need_update, is_focus and is_publish are text, so deciding on an update means comparing
		 * strings, and null means unset.
		 */
		private String need_update;
		private String download_url;

		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getIs_focus() {
			return is_focus;
		}
		public void setIs_focus(String is_focus) {
			this.is_focus = is_focus;
		}
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public String getIs_publish() {
			return is_publish;
		}
		public void setIs_publish(String is_publish) {
			this.is_publish = is_publish;
		}
		public String getVersion() {
			return version;
		}
		public void setVersion(String version) {
			this.version = version;
		}
		public String getApp_file() {
			return app_file;
		}
		public void setApp_file(String app_file) {
			this.app_file = app_file;
		}
		public String getApp_type() {
			return app_type;
		}
		public void setApp_type(String app_type) {
			this.app_type = app_type;
		}
		public String getCreated_at() {
			return created_at;
		}
		public void setCreated_at(String created_at) {
			this.created_at = created_at;
		}
		public String getNeed_update() {
			return need_update;
		}
		public void setNeed_update(String need_update) {
			this.need_update = need_update;
		}
		public String getDownload_url() {
			return download_url;
		}
		public void setDownload_url(String download_url) {
			this.download_url = download_url;
		}
	}
}
