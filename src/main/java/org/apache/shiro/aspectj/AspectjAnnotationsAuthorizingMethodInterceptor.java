/*
 * Runs Shiro's annotation-based authorization checks for an AspectJ join point before the advised
 * method proceeds.
 */
package org.apache.shiro.aspectj;

import java.util.Arrays;

import org.apache.shiro.aop.MethodInvocation;
import org.apache.shiro.authz.aop.AnnotationsAuthorizingMethodInterceptor;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AspectjAnnotationsAuthorizingMethodInterceptor extends AnnotationsAuthorizingMethodInterceptor {

    private static final Logger log = LoggerFactory.getLogger(AspectjAnnotationsAuthorizingMethodInterceptor.class);

    protected void performBeforeInterception(JoinPoint joinPoint) throws Throwable {
        // The trace message casts the signature to MethodSignature, so this logging assumes a
        // method join point.
        if (log.isTraceEnabled()) {
            log.trace("#### Invoking a method decorated with a Shiro annotation\n\t" +
                    "kind       : " + joinPoint.getKind() + "\n\t" +
                    "joinPoint  : " + joinPoint + "\n\t" +
                    "annotations: " + Arrays.toString(((MethodSignature) joinPoint.getSignature()).getMethod().getAnnotations()) + "\n\t" +
                    "target     : " + joinPoint.getTarget()
            );
        }
        // The adapter presents the join point as a Shiro MethodInvocation, so the inherited invoke
        // can read its annotations and throw when authorization fails.
        MethodInvocation mi = BeforeAdviceMethodInvocationAdapter.createFrom(joinPoint);
        super.invoke(mi);
    }
}
