/*
 * Instrumentation tests for the operator store. Each test injects OperatorService through the
 * application's operator component, then adds, changes, deletes or lists operators and asserts on
 * what the service returns. The tests share the persistent store, so their outcomes depend on
 * which rows earlier runs and the other tests left behind.
 */
package com.test;

import android.test.InstrumentationTestCase;
import android.test.suitebuilder.annotation.SmallTest;
import android.util.Log;

import com.pax.invoicing.MainAppliction;
import com.pax.invoicing.data.user.OperatorEntity;
import com.pax.invoicing.data.user.OperatorService;

import java.util.List;

import javax.inject.Inject;

public class UserManagerTest  extends InstrumentationTestCase {
    @Inject
    OperatorService userService;

    @SmallTest
    public void testAddUser (){
        Log.i("tester","启动测试===添加");
        // Injection has to happen inside each test, because userService stays null until the
        // component fills it.
        MainAppliction.getInstance().operatorComponent.inject(this);
        OperatorEntity user = new OperatorEntity();
        user.setUserName("张三");
        user.setPassword("123456");
        user.setGesturePwd("123456");
        assertTrue(userService.save(user));

        // the same entity is reused for the second user
        user.setUserName("李四");
        user.setPassword("987654");
        user.setGesturePwd("987654");
        assertTrue(userService.save(user));
    }

    @SmallTest
    public void testModifyUser (){
        Log.i("tester","启动测试===修改");
        MainAppliction.getInstance().operatorComponent.inject(this);
        OperatorEntity user = new OperatorEntity();
        user.setUserName("张三");
        // A new entity with the first user name and different passwords is saved; the assertion
        // only checks that save reported success.
        user.setPassword("tester789");
        user.setGesturePwd("tester789");
        assertTrue(userService.save(user));
    }

    @SmallTest
    public void testDeleteUser(){
        Log.i("tester","启动测试===删除");
        MainAppliction.getInstance().operatorComponent.inject(this);
        OperatorEntity user = new OperatorEntity();
        user.setUserName("张三");
        user.setPassword("tester789");
        user.setGesturePwd("tester789");
        assertTrue(userService.delete(user));
    }

    @SmallTest
    public void testQueryAll(){
        Log.i("tester","启动测试===查询全部");
        MainAppliction.getInstance().operatorComponent.inject(this);
        List<OperatorEntity> users = userService.findAll();
        for (OperatorEntity user : users) {
            Log.i("tester",user.toString());
        }
        // The expected count of two matches the two saves in testAddUser, so it depends on what
        // the other tests have left in the store.
        assertEquals(2,users.size());
    }

    @SmallTest
    public  void testQueryByName(){
        Log.i("tester","启动测试===查询");
        MainAppliction.getInstance().operatorComponent.inject(this);
        OperatorEntity user = userService.findByName("张三");
        Log.i("tester",user.toString());
        assertNotNull(user);

    }


}
