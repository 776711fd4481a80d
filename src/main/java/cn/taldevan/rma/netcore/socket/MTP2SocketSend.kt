package cn.taldevan.rma.netcore.socket

import cn.taldevan.rma.netcore.packet.Packet50

/*
 * MTP2Socket.send with the parameter names Kotlin callers pass. Named arguments can't be used on
 * the Java method, so these forward to it: (packet, reply FunCode, callback).
 */
fun <T> MTP2Socket<T>.send(data: T, msgType: Int, callback: Callback<T>) = send(data, msgType, callback)

fun MTP2Socket<Packet50>.send(sendPack: Packet50, code: Int, callback: Callback<Packet50>) = send(sendPack, code, callback)
