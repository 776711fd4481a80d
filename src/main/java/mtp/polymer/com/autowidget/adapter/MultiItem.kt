/*
 * Adds nothing to MultiItemEntity, but its implementers fit BaseMultiAdapter's DATA bound.
 */
package mtp.polymer.com.autowidget.adapter

import com.chad.library.adapter.base.entity.MultiItemEntity

interface MultiItem : MultiItemEntity
