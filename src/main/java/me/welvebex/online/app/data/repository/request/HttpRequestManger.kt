/*
 * Registers an account and then signs in with the same email and password, returning the login
 * result.
 */
package me.welvebex.online.app.data.repository.request

import me.welvebex.online.basemodel.network.AppException
import me.welvebex.online.home.bean.UserInfo
import repository.RepositoryFactory
import result.ApiResult

class HttpRequestManger {

    //注册
    suspend fun register(
        email: String,
        password: String
    ): ApiResult<UserInfo> {
        val loginRepository = RepositoryFactory.create("")
        val registerBean = loginRepository.register(email, password, password)
        // A failed registration throws an AppException with the server's code and message, so
        // login is never tried.
        if (!registerBean.isSuccess()) {
            throw AppException(registerBean.errorCode(), registerBean.errorMsg())
        }

        return loginRepository.login(email, password)
    }
}
