/*
 * Converts a local entity to and from ContentModel for syncing. The entity's JSON goes into the
 * content field, AES-encrypted with the inherited userKey and prefixed "E_" when a key is set, or
 * stored plain with "D_" otherwise. The SyncTask hooks delegate to toContentModel and toEntity,
 * and toEntity uses the prefix to decide whether to decrypt.
 */
package com.nd.rmpersonal.sync.task;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.rmpersonal.dao.upgrade.ModelUpgradeManager;
import com.nd.rmpersonal.dao.model.BaseEntity;
import com.nd.rmpersonal.sync.crypto.AesCipher;
import com.nd.rmpersonal.sync.model.ContentModel;
import com.nd.rmpersonal.utils.FastJsonUtils;

/**
 * 数据同步任务--可加密
 *
 */
public class EncSyncTableTask<T extends BaseEntity> extends SyncTask {
	
	@Override
	protected BaseEntity fromServerModel(Object targetEntity) {
		return toEntity((ContentModel)targetEntity);
	}

	@Override
	protected Object toServerModel(BaseEntity sourceEntity) {
		return toContentModel((T)sourceEntity);
	}

	/**
	 * 
	 * @param moduleName	表名
	 * @param entityClass	自定义业务model的类型
	 * @param maxVersion 本地数据库中该表的最大cur_version字段值
	 */
	public EncSyncTableTask(Context context,  
			String moduleName, Class<T> entityClass, long maxVersion, String entryId) {
		
		// moduleName fills both name arguments and ContentModel.class is the server type, so
		// subclasses pass only a table name, an entity class and the version.
		super(	context, moduleName, entityClass, ContentModel.class, 
				moduleName, maxVersion, entryId);
	}
	

	protected ContentModel toContentModel(T sourceEntity) {
		ContentModel serverModel = new ContentModel();
		serverModel.setId(sourceEntity.getId());
		serverModel.setContent(!TextUtils.isEmpty(userKey) ? "E_" + AesCipher.encrypt(FastJsonUtils.toJson(sourceEntity), userKey) : "D_" + FastJsonUtils.toJson(sourceEntity) );
		serverModel.setCurVersion(sourceEntity.getCurVersion());
		serverModel.setOperateTime(sourceEntity.getModifyTime());
		serverModel.setModelVersion(sourceEntity.getModuleVersion());
		serverModel.setAssignState(sourceEntity.getAssignState());
		return serverModel;
	}

	protected T toEntity(ContentModel targetEntity) {
		Log.i("Rowan", "BaseEncSyncTableTask wrapperServer2CustomModel " + targetEntity.getModelVersion());
		// 添加解密处理
		String content = targetEntity.getContent();
		// content must hold at least two characters. The first two are stripped whatever they are,
		// so "D_{...}" becomes "{...}".
		String type = content.substring(0,2); // E_
		content = content.substring(2,  content.length());
		final String dataType = "E_";
		if(dataType.equals(type)) { // 标记为加密内容时才解密
			// Without a key an encrypted row cannot be read, so null is returned and no entity is
			// built.
			if(TextUtils.isEmpty(userKey))
				return null;
			content = AesCipher.decrypt(content, userKey);
		}
		targetEntity.setContent(content);
		Log.i("Rowan", "BaseEncSyncTableTask wrapperServer2CustomModel content length " + (content == null ? 0 : content.length()));

		// Runs after the plain JSON has been written back. The entity is parsed from the content
		// after this call, so any upgrade it applies to the content is what gets parsed.
		ModelUpgradeManager.getInstance(context)
				.compareModelVersionSync(entityClass, targetEntity);
		
		BaseEntity bizModel = (BaseEntity) FastJsonUtils.parseObj(targetEntity.getContent(), entityClass);
		// The version, assignment state and model version come from the wrapper and overwrite
		// whatever the parsed JSON held.
		bizModel.setCurVersion(targetEntity.getCurVersion());
		bizModel.setAssignState( targetEntity.getAssignState());
		bizModel.setModuleVersion( targetEntity.getModelVersion());
		return (T) bizModel;
	}
	
}
