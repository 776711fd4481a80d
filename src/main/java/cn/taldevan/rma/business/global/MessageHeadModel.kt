/*
 * Builds the protobuf message head attached to requests: it sets the function code, user, goods
 * and market IDs and a fresh request ID, and writes either account ID only when it is non-zero.
 */
package cn.taldevan.rma.business.global

import cn.taldevan.rma.protobuf.protoclasses.Common

import java.util.UUID

class MessageHeadModel {

    companion object {

        fun getHead(
            funCode: Int,
            userID: Int,
            accountID: Long = 0L,
            goodsID: Int,
            marketID: Int,
            accountID2: Long = 0L
        ): Common.MessageHead {
            val head = Common.MessageHead.newBuilder()
            head.funCode = funCode
            if (accountID != 0L) {
                head.accountID = accountID
            }
            // A dashless UUID is 32 hex characters, and its first 16 become the head's uuid.
            val id = UUID.randomUUID().toString().replace("-", "").substring(0, 16)
            head.uuid = id
            head.goodsID = goodsID
            head.marketID = marketID
            if (accountID2 != 0L) {
                head.accountID2 = accountID2
            }
            head.userID = userID
            return head.build()
        }
    }
}
